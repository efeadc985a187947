/*
 * Shows, in a two-column staggered grid, every PNG under the app's internal files directory whose
 * name contains "Light_Frame", with actions to open, share or delete each one, plus a banner ad.
 * onCreate picks a banner mode. LoadBannerAD, LoadGoogleBanner and LoadAdmobBanner each end in
 * LoadContent. In mode 0, when isInternetConnected is false, or when B_type is not 1, LoadContent
 * runs before or without the banner request; in mode 1 it runs from the banner's loaded or failed
 * callback. LoadContent runs Init once, and Init wires the header and starts GetingFile.
 * GetingFile scans on a background thread through getfile, then calls setData on the main thread.
 * The scan reruns after a delete, and after a returning activity when Town.Flag_Mywork is 1.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.util.ArrayList;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze.ADP.Adapter_Image_work;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class MWAlbum extends Localbase implements Adapter_Image_work.ImageSelectListener {
    static String TAG = "MyWorkAlbum";
    /**
     * Holds the absolute paths from the latest scan; the grid adapter and onImageSelectListener
     * both index into it, so an adapter position is only valid against the list that adapter was
     * built from.
     */
    ArrayList<String> fileList = new ArrayList<>();
    RecyclerView recyclerView_video;
    Adapter_Image_work adapterListOfImage;
    LinearLayout ll_create;
    /**
     * Starts at 1 and LoadContent sets it to 0, so Init runs once however many load paths or ad
     * callbacks reach LoadContent.
     */
    int loadflag=1;
    AdView admobBAdView;
    FrameLayout frmAdView;
    FrameLayout ll_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_album);
        updateActivity(this);
        // Once adcount has reached App_counter the banner uses mode 0, content first; otherwise
        // the mode comes from B_loader, where 0 means content first and any other value makes
        // content wait for the banner.
        if(ChangeConstants.adcount >=ChangeConstants.App_counter){
            loadAd(this);
            LoadBannerAD(0);
        }else{
            LoadBannerAD(ChangeConstants.B_loader);
        }

    }

    private void LoadContent() {
        if(loadflag==1) {
            loadflag = 0;
            Utils.progressDialogDismiss();
            TextView txt_ad = (TextView) findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);
            Init();
        }
    }


    private void Init() {
        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText("My Album");

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        LinearLayout ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView_video = findViewById(R.id.recyclerView_video);
        ll_create = findViewById(R.id.ll_create);
        GetingFile();
    }

    private void GetingFile() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // getfile only appends to fileList, so the scan fills a new list. The grid's
                // adapter keeps the old one until setData hands it the new list.
                fileList = new ArrayList<>();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // An empty child name gives the files directory itself, so the scan starts at
                    // its root.
                    File file = new File(getFilesDir(), "");
                    getfile(file);

                } catch (Exception e) {
                    // If the scan throws, fileList keeps whatever was added before the failure,
                    // and setData still shows it.
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Debug.e(TAG, "fileList@@@@" + fileList);
                setData();
            }
        }.execute();

    }


    public void setData() {

        // An empty scan shows the ll_create view in place of the grid.
        if (fileList.isEmpty()) {
            ll_create.setVisibility(View.VISIBLE);
            recyclerView_video.setVisibility(View.GONE);

        } else {
            ll_create.setVisibility(View.GONE);
            recyclerView_video.setVisibility(View.VISIBLE);
            recyclerView_video.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            // A new adapter is built on each reload over the newly scanned fileList.
            adapterListOfImage = new Adapter_Image_work(fileList, getActivity(), this);
            recyclerView_video.setAdapter(adapterListOfImage);

        }

    }


    @Override
    public void onImageSelectListener(int position, int typeValue) {
        // The path is read before branching, so share and delete act on the file at this adapter
        // position.
        String path = fileList.get(position);
        // Action codes: 1 opens the pager, 2 shares, 4 deletes; any other code does nothing.
        if (typeValue == 1) {
            Intent intent = new Intent(getActivity(), ImagePager.class);
            intent.putExtra("imagepager", fileList);
            intent.putExtra("currentPos", position);
            intent.putExtra("tabtype", 2);
            // Sends the whole path list with the tapped index, so a tap at position 3 goes out as
            // currentPos 3 alongside the same ordering the grid used.
            startActivityForResult(intent, 777);
        } else if (typeValue == 2) {
            ShareImage(path);

        } else if (typeValue == 4) {
            DeleteImage(path);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Town.Flag_Mywork decides the rescan; requestCode and resultCode are not checked.
        if (Town.Flag_Mywork == 1) {
            GetingFile();


        }


    }



    // Recursively collects saved Light_Frame PNG files under dir.
    public ArrayList<String> getfile(File dir) {

        // listFiles returns null when dir cannot be listed, and the check turns that into no
        // additions.
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                // Subdirectories are searched depth-first into the same fileList, so the order
                // follows listFiles order at each level.
                if (listFile[i].isDirectory()) {
                    getfile(listFile[i]);

                } else {
                    // Both tests are case-sensitive: "Light_Frame_2.png" is kept, while
                    // "Light_Frame_2.PNG" or "frame_2.png" is skipped.
                    if (listFile[i].getName().endsWith(".png")) {
                        if (listFile[i].getName().contains("Light_Frame")) {
                            fileList.add(listFile[i].getAbsolutePath());
                        }
                    }
                }
            }
        }
        // Returns the shared field itself; GetingFile ignores the return value and reads fileList
        // directly.
        return fileList;
    }

    public void DeleteImage(String path) {
        File file = new File(path);
        // On failure the list and grid stay as they were; on success a full rescan rebuilds them
        // instead of removing one entry.
        boolean isDeleted = file.delete();
        if (isDeleted) {
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            GetingFile();
        } else {
            Toast.makeText(getActivity(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    public void ShareImage(String path) {
        ChangeConstants.ShareImage(getActivity(), path);

    }
    private void LoadBannerAD(int adtype) {
        ChangeConstants.adcount++;
        // When isInternetConnected is false, the ad area is hidden and content shows at once in
        // either mode, without a progress dialog.
        if (!Utils.isInternetConnected(getActivity())) {
            FrameLayout ll_ad = (FrameLayout) findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        } else {
            if (adtype == 0) {
                LoadGoogleBanner(0);
            } else {
                // Any mode other than 0 opens a progress dialog that LoadContent dismisses once
                // the banner loads or fails.
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }

        }

    }
    /* BANNER*/
    // START ADMOB_B
    private void LoadGoogleBanner(int adtype) {
        ll_ad = (FrameLayout) findViewById(R.id.ll_ad);
        frmAdView = (FrameLayout) findViewById(R.id.frmAdView);
        if (adtype == 0) {
            LoadContent();
        }

        // Only B_type 1 requests an AdMob banner; any other value hides the ad area and shows
        // content.
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);

        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }

    }

    private void LoadAdmobBanner(int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        // Clearing the container first keeps a single banner in it.
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                ll_ad.setVisibility(View.GONE);
                // Only mode 1 waits on these callbacks, since in mode 0 content is already shown;
                // the ad area is hidden on failure in both modes.
                if (adtype == 1) {
                    LoadContent();
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);

    }
    // END ADMOB_B

    @Override
    public void onPause() {
        // admobBAdView stays null when no banner was created, hence the null checks here and in
        // onResume and onDestroy.
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        super.onDestroy();

    }
}
