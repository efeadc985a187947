/*
 * Runs the app's home screen: five icon-and-label buttons open the privacy policy, share the app,
 * open the status and album screens, or start the photo flow, and the tapped button turns red
 * while the rest go back to the accent colour. Starting the flow prepares the cached frame set,
 * then opens an image picker whose result is decoded into the static MainBitmap before CropSquare
 * is launched. The frame zip is copied from assets and unzipped on two chained background tasks,
 * and the resulting file count is saved in preferences to decide whether the next start must
 * repeat that work. Depending on ChangeConstants, onCreate either offers an update dialog or loads
 * a native ad, which onDestroy releases, and a back callback needs two presses to send the task to
 * the background.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ExitStrategy;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class Town extends Localbase implements View.OnClickListener {

    String TAG = "Town";
    /**
     * Holds the picked image for the next screen; GoPhotoNext passes only a marker string, so the
     * bitmap travels through this static field rather than through the intent.
     */
    public static Bitmap MainBitmap;
    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // Cancelled picks, non-OK results and results without a content URI are
                    // ignored, and nothing further opens.
                    if (data != null && data.getData() != null) {
                        Uri mImageGalleryUri = data.getData();
                        try {
                            // Decodes the full-size image on the main thread; on IOException the
                            // trace is printed, MainBitmap keeps its previous value and CropSquare
                            // is not started.
                            MainBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageGalleryUri);
                            GoPhotoNext();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    NativeAd nativeAds;
    FrameLayout fl_adplaceholder;
    /**
     * Passing true enables the callback as soon as it is added in onCreate, so it replaces the
     * default back behaviour for the whole life of this activity.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
        @Override
        public void handleOnBackPressed() {
            // When ExitStrategy.canExit() reports true, the task is moved to the back rather than
            // the activity being finished. Otherwise a 3000 ms delay is started and a toast asks
            // for a second press.
            if (ExitStrategy.canExit()) {
                moveTaskToBack(true);

            } else {
                ExitStrategy.startExitDelay(3000L);
                Toast.makeText(getActivity(), "Press Back twice to Exit", Toast.LENGTH_SHORT).show();
            }
            // Handle the back button event
        }
    };

    ImageView img_share, img_pp, img_wadp, img_work, img_start;
    TextView txt_share, txt_pp, txt_wadp, txt_work, txt_start;
    public static int Flag_Mywork = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.twon);

        img_share = findViewById(R.id.img_share);
        img_pp = findViewById(R.id.img_pp);
        img_wadp = findViewById(R.id.img_wadp);
        img_work = findViewById(R.id.img_work);
        img_start = findViewById(R.id.img_start);
        img_share.setOnClickListener(this);
        img_pp.setOnClickListener(this);
        img_wadp.setOnClickListener(this);
        img_work.setOnClickListener(this);
        img_start.setOnClickListener(this);

        txt_share = findViewById(R.id.txt_share);
        txt_pp = findViewById(R.id.txt_pp);
        txt_wadp = findViewById(R.id.txt_wadp);
        txt_work = findViewById(R.id.txt_work);
        txt_start = findViewById(R.id.txt_start);

        // When App_update is greater than 8 and a connection is found, the ad container is hidden
        // and the update dialog is shown. In this branch no native ad is requested at all, even
        // when offline.
        if (8 < ChangeConstants.App_update) {
            Boolean isInternet = Utils.isInternetConnected(getActivity());
            if (isInternet) {
                FrameLayout bannerContainer = findViewById(R.id.ll_ad);
                bannerContainer.setVisibility(View.GONE);
                UpdateDialog();
            }
        } else {
            LoadNative();
        }

        // Binding the callback to this activity as lifecycle owner means the dispatcher drops it
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onClick(View view) {
        // Counts every tap on any of the five buttons, whichever one it is.
        ChangeConstants.adcount++;

        // Every icon and label is reset to the accent colour first, so after the switch only the
        // tapped button stays red.
        img_share.setColorFilter(getResources().getColor(R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
        img_pp.setColorFilter(getResources().getColor(R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
        img_wadp.setColorFilter(getResources().getColor(R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
        img_work.setColorFilter(getResources().getColor(R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
        img_start.setColorFilter(getResources().getColor(R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);

        txt_share.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_pp.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_wadp.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_work.setTextColor(getResources().getColor(R.color.colorAccent));
        txt_start.setTextColor(getResources().getColor(R.color.colorAccent));

        switch (view.getId()) {
            case R.id.img_pp:
                img_pp.setColorFilter(getResources().getColor(R.color.red_one), android.graphics.PorterDuff.Mode.MULTIPLY);
                txt_pp.setTextColor(getResources().getColor(R.color.red_one));
                startActivity(new Intent(getApplicationContext(), Ppolicy.class));
                break;
            case R.id.img_share:
                txt_share.setTextColor(getResources().getColor(R.color.red_one));
                img_share.setColorFilter(getResources().getColor(R.color.red_one), android.graphics.PorterDuff.Mode.MULTIPLY);
                ChangeConstants.shareAppUrl(getActivity());
                break;
            case R.id.img_start:
                img_start.setColorFilter(getResources().getColor(R.color.red_one), android.graphics.PorterDuff.Mode.MULTIPLY);
                txt_start.setTextColor(getResources().getColor(R.color.red_one));
                // Order matters here: the directory exists before initPath runs, and initPath may
                // start the asynchronous frame copy, which then runs while the user is still
                // choosing an image.
                MakeDir();
                initPath();
                Image_From_Gallery();
                break;
            case R.id.img_wadp:
                img_wadp.setColorFilter(getResources().getColor(R.color.red_one), android.graphics.PorterDuff.Mode.MULTIPLY);
                txt_wadp.setTextColor(getResources().getColor(R.color.red_one));
                startActivity(new Intent(getApplicationContext(), MainWAstatus.class));
                break;
            case R.id.img_work:
                img_work.setColorFilter(getResources().getColor(R.color.red_one), android.graphics.PorterDuff.Mode.MULTIPLY);
                txt_work.setTextColor(getResources().getColor(R.color.red_one));
                MakeDir();
                startActivity(new Intent(getApplicationContext(), MWAlbum.class));
                break;
        }
    }


    /**
     * Opens an ACTION_GET_CONTENT chooser for any image type; the selection comes back through
     * launchSomeActivity, which decodes it and moves on to CropSquare.
     */
    public void Image_From_Gallery() {
        try {
            Intent pickIntent = new Intent();
            pickIntent.setType("image/*");
            pickIntent.setAction(Intent.ACTION_GET_CONTENT);
            pickIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            launchSomeActivity.launch(pickIntent);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Sends the string "BITMAP" under "image_uri" in place of a real URI; the image itself is read
     * from MainBitmap.
     */
    private void GoPhotoNext() {
        Intent intent = new Intent(getActivity(), CropSquare.class);
        intent.putExtra("image_uri", "BITMAP");
        startActivity(intent);
    }

    /**
     * The empty child name makes the folder the app's files directory itself, and any exception is
     * only printed.
     */
    private void MakeDir() {
        try {

            File folder = new File(getFilesDir(), "");
            folder.mkdirs();
            folder.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm closes the dialog and opens the app's store page in an ACTION_VIEW intent. Cancel
     * only closes the dialog.
     */
    private void UpdateDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("App Update")
                .setContentText("App Require Update")
                .setCancelText("Cancel")
                .setConfirmText("Go")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe"));
                        startActivity(browserIntent);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

    String frameRootFolder;
    File frameRoot;

    /**
     * Builds the cache paths for the "frame" folder, which the frame picker reads, and its zip. The
     * asset copy and unzip run only when the folder is empty, or when its current count differs
     * from the count stored after the last extraction.
     */
    private void initPath() {
        // With filename "frame", the paths become <cache>/frame for the extracted folder, <cache>/
        // for the unzip target and <cache>/frame.zip for the copied archive.
        frameRootFolder = getCacheDir() + "/" + filename;
        UnZiproot = getCacheDir() + "/";
        Ziproot = getCacheDir() + "/" + filename + ".zip";
        frameRoot = new File(frameRootFolder);
        if (!frameRoot.exists()) {
            frameRoot.mkdirs();
            Debug.e(TAG, "frameRoot Crated");
        }

        // getfileSize adds to the shared fileList and returns its size, so the list must be
        // cleared first or earlier entries would inflate the count.
        fileList.clear();
        TotalFileCount = getfileSize(frameRoot);
        //TO check is Files Not Deleted then Dont Copyed
        TotalFileCountFromPref = Utils.getPref(getActivity(), "frame_file_total_count", TotalFileCount);
        Log.v(TAG, "TotalFileCount==>" + TotalFileCount);
        // Example: an empty folder gives a count of 0 and forces a copy. A stored count of 120
        // against 118 on disk also forces one, while 120 against 120 skips it. The stored value is
        // read with the current count passed as the default.
        if (TotalFileCountFromPref != TotalFileCount || TotalFileCount == 0) {

            COPYAZIP();
        }
    }

    String UnZiproot, Ziproot;
    String filename = "frame";
    /**
     * Starts at -1 and is always overwritten in initPath before it is compared.
     */
    int TotalFileCount = -1;
    int TotalFileCountFromPref = 0;

    /**
     * Walks dir recursively, counting each subdirectory and each file ending in ".data". Other
     * files are skipped, and a missing or empty directory adds nothing. Example: frame/a/x.data
     * and frame/a/y.png give 2, namely a and x.data.
     */
    public int getfileSize(File dir) {
        File[] flist = dir.listFiles();
        if (flist != null && flist.length > 0) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    fileList.add(flist[i]);
                    getfileSize(flist[i]);
                } else {
                    if (flist[i].getName().endsWith(".data")) {
                        fileList.add(flist[i]);
                    }
                }
            }
        }
        return fileList.size();
    }

    /**
     * Shared accumulator for getfileSize across recursive calls; initPath and extractZIP clear it
     * before each count.
     */
    ArrayList<File> fileList = new ArrayList<>();

    /**
     * Chains two background steps: CopyAssets runs in doInBackground, and only after it finishes
     * does onPostExecute on the main thread start extractZIP, so the zip exists before unzipping
     * begins.
     */
    private void COPYAZIP() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the background copy begins.
                frameRoot.delete();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    CopyAssets();

                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                extractZIP();
            }
        }.execute();
    }

    /**
     * Copies each entry under assets/frames into the cache directory under the same name. Ziproot
     * expects frame.zip to be among them. A failure on one entry is logged and the loop moves on
     * to the next.
     */
    private void CopyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("frames");
            for (String name : files) {
                System.out.println("File name => " + name);
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open("frames/" + name);
                    Log.e(TAG, "assets Path : frames/" + name);
                    out = new FileOutputStream(getCacheDir() + "/" + name);
                    Log.e(TAG, "Storage Path: " + getCacheDir() + "/" + name);
                    copyFile(in, out);

                    in.close();

                    out.flush();
                    out.close();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
    }


    /**
     * Streams in 1024-byte chunks until read returns -1, writing only the bytes actually read so
     * the final short chunk is not padded. Neither stream is closed here; the caller closes both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Unzips in the background, then on the main thread recounts the extracted folder, stores that
     * count for the next initPath check and removes the copied zip.
     */
    public void extractZIP() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Unzips into the cache root, so the archive's own top-level "frame" folder
                    // lands at frameRootFolder.
                    ZipArchive.unzip(Ziproot, UnZiproot, "");
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Clearing first keeps the stored count to what is on disk now, not added to the
                // count taken before the copy.
                fileList.clear();
                Utils.setPref(getActivity(), "frame_file_total_count", getfileSize(frameRoot));
                File fdelete = new File(Ziproot);
                fdelete.delete();
                // Falls back in two steps when the plain delete leaves the file: it retries
                // through the canonical path, then as a last resort calls Context.deleteFile with
                // the bare file name.
                if (fdelete.exists()) {
                    try {
                        fdelete.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (fdelete.exists()) {
                        getApplicationContext().deleteFile(fdelete.getName());
                    }
                }
            }
        }.execute();
    }

    /**
     * When N_type equals 4, the ad container is hidden and no request is made. Any other value
     * requests a native ad.
     */
    private void LoadNative() {
        if (ChangeConstants.N_type == 4) {
            (findViewById(R.id.ll_ad)).setVisibility(View.GONE);
        } else {
            refreshAd(1);
        }

    }

    private void refreshAd(int N_admob) {
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        fl_adplaceholder.setVisibility(View.VISIBLE);
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), ChangeConstants.N_admob_id);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // An ad that arrives after the activity has started finishing or is being
                        // recreated is destroyed at once and never shown.
                        if (isFinishing() || isChangingConfigurations()) {
                            nativeAd.destroy();
                            return;
                        }
                        // Only one native ad is kept: the previous one is destroyed before the new
                        // one replaces it in nativeAds.
                        if (nativeAds != null) {
                            nativeAds.destroy();
                        }
                        nativeAds = nativeAd;
                        // The ad layout is inflated without a parent, filled by
                        // populateNativeAdView, and then made the placeholder's only child.
                        NativeAdView adView =
                                (NativeAdView) getLayoutInflater()
                                        .inflate(R.layout.ad_unified, null);
                        populateNativeAdView(nativeAd, adView);


                        fl_adplaceholder.removeAllViews();
                        fl_adplaceholder.addView(adView);
                    }
                });
        // Video ads start muted.
        VideoOptions videoOptions =
                new VideoOptions.Builder()
                        .setStartMuted(true).build();

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure, any progress dialog from Utils is dismissed and the whole ad
                        // container is hidden, so no empty placeholder stays on screen.
                        Utils.progressDialogDismiss();
                        (Town.this.findViewById(R.id.ll_ad)).setVisibility(View.GONE);

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Releases the ad held in nativeAds, if any, and only prints exceptions so teardown still goes
     * on.
     */
    private void DesTroyGNative() {
        try {
            // Must call destroy on old ads when you are done with them,
            // otherwise you will have a memory leak.
            if (nativeAds != null) {
                nativeAds.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The ad is released before super.onDestroy, while the activity is still valid.
            DesTroyGNative();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
