/*
 * Shows a swipeable full-screen gallery of image paths or URLs passed in the extras, with share,
 * save and delete actions and a banner ad. onCreate first picks a banner path from
 * ChangeConstants. The real screen setup in Init is reached only through LoadContent, which
 * loadflag limits to a single run whatever triggers it: an immediate call, an ad callback, or the
 * no-internet branch. Imagepath and positionPager track the page on screen and are updated by the
 * pager listener and after a delete, and every action reads them. A tabtype of 1 treats entries as
 * URLs that must be downloaded before sharing or saving; a tabtype of 2 treats them as local files
 * that can be deleted or shared directly.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class ImagePager extends Localbase implements View.OnClickListener {
    ImageView img_delete, img_share, img_save;
    String Imagepath;
    LinearLayout ll_delete, ll_share, ll_save;
    ImgPagerAdp mImgPagerAdp;
    /**
     * Index of the page on screen, kept in step with Imagepath; the delete dialog uses it.
     */
    int positionPager;
    ArrayList<String> imglist;
    /**
     * Currentpos is the starting page. tabtype defaults to 1 when the extra is missing.
     */
    int Currentpos, tabtype;
    private AlertDialog materialDialog;
    FrameLayout ll_ad, frmAdView;
    AdView admobBAdView;
    /**
     * Set just before a download: 1 makes storeImage share the saved file, 2 only saves it.
     */
    int DownloandType;
    /**
     * Starts at 1 and drops to 0 on the first LoadContent, so Init never runs twice.
     */
    int loadflag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);
        updateActivity(ImagePager.this);

        // Once adcount has reached App_counter, loadAd is called and the banner uses flag 0, which
        // shows content at once; otherwise B_loader picks the flag.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter){
            loadAd(ImagePager.this);
            LoadBannerAD(0);
        }else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    private void LoadContent() {
        // Several routes can arrive here. For example, with flag 0 and B_type other than 1,
        // LoadGoogleBanner calls this twice, and only the first call passes the guard.
        if (loadflag == 1) {
            loadflag = 0;
            Utils.progressDialogDismiss();
            TextView txt_ad = findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);
            Init();
        }
    }

    private void Init() {
        Town.Flag_Mywork = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imglist = bundle.getStringArrayList("imagepager");
            Intent intent = getIntent();
            Currentpos = intent.getIntExtra("currentPos", 0);
            tabtype = intent.getIntExtra("tabtype", 1);
        } else {
            finish();
        }

        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText("Images");
        LinearLayout ll_back = findViewById(R.id.ll_back);
        LinearLayout ll_next = findViewById(R.id.ll_next);
        // Next is hidden because this viewer has no forward step.
        ll_next.setVisibility(View.INVISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Debug.e(TAG, "---tabtype---" + tabtype);
        Debug.e(TAG, "---currentPos---" + Currentpos);
        Debug.e(TAG, "---imglist---" + imglist);
        // Currentpos must be a valid index into imglist.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;

        mImgPagerAdp = new ImgPagerAdp(this);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mImgPagerAdp);
        mViewPager.setCurrentItem(Currentpos);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int position) {
                // Each page change counts toward adcount, just like button taps and banner loads.
                ChangeConstants.adcount++;
                Imagepath = imglist.get(position);
                positionPager = position;
            }
        });

        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);

        img_delete = (ImageView) findViewById(R.id.img_delete);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_save = (ImageView) findViewById(R.id.img_save);

        img_delete.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_save.setOnClickListener(this);

        // Only tabtype 2 shows delete and hides save; every other value does the opposite.
        if (tabtype == 2) {
            Debug.e(TAG, "---tabtype-IN--" + tabtype);
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            Debug.e(TAG, "---tabtype OUT---" + tabtype);
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }

    }

    public void onClick(View v) {
        // Every tap on an action button raises the ad counter, whichever button it is.
        ChangeConstants.adcount++;
        int id = v.getId();
        if (id == R.id.img_delete) {
            // The index is captured now, so the dialog deletes the page that was on screen when
            // delete was tapped.
            ShoeDeleteDialog(positionPager);
        } else if (id == R.id.img_share) {
            // With tabtype 1, Imagepath is a URL, so the image is downloaded and saved first, and
            // storeImage then shares the saved copy.
            if (tabtype == 1) {
                DownloandType = 1;
                DownlaondImage();
            } else {
                ShareImage(Imagepath);
            }
        } else if (id == R.id.img_save) {
            DownloandType = 2;
            DownlaondImage();
        }
    }

    private void DownlaondImage() {
        // Without a connection no task starts, so nothing is downloaded, saved or shared.
        if (Utils.isInternetConnected(getActivity()))
            new DownloadImage().execute(Imagepath);
        else
            Toast.makeText(getApplicationContext(), "Please Connect the Internet.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the outer imglist directly, so a removal shows up as soon as notifyDataSetChanged is
     * called.
     */
    class ImgPagerAdp extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

            // Glide accepts both local paths and URLs here, so both tab types use this same page
            // layout.
            Glide.with(mContext).load(imglist.get(position)).into(imageView);
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root view of pager_list_item to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and rebuild every page on
            // notifyDataSetChanged, so after a delete each page is bound again to its shifted list
            // entry.
            return POSITION_NONE;
        }
    }

    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected Bitmap doInBackground(String... imageurl) {
            // Only the first argument is used; DownlaondImage always passes exactly one URL.
            return downloadImageBitmap(imageurl[0]);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Debug.e(TAG, "values--" + values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // result is null when the download or decode failed; then nothing is stored.
            if (result != null) {
                storeImage(result);
            } else {
                Toast.makeText(getApplicationContext(), "Something Went Wrong!", Toast.LENGTH_SHORT).show();
            }
            Utils.progressDialogDismiss();
        }

        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                // Any failure to open, read or decode is caught, leaving bitmap null. decodeStream
                // also returns null when the bytes are not an image.
                InputStream inputStream = new URL(sUrl).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    private void storeImage(Bitmap image) {
        // The millisecond timestamp keeps successive saves from reusing a name.
        String Filename = "Light_Frame_" + System.currentTimeMillis();
        String mFilePath = Utils.savePictureCash(getActivity(), image, Filename);

        // Any other value of DownloandType saves silently, with no toast and no share.
        if (DownloandType == 1) {
            Toast.makeText(getApplicationContext(), "Download completed.", Toast.LENGTH_SHORT).show();
            ShareImage(mFilePath);
        } else if (DownloandType == 2) {
            Toast.makeText(getApplicationContext(), "Successfully Saved.", Toast.LENGTH_SHORT).show();
        }
    }

    private void ShareImage(String mFilePath) {
        ChangeConstants.ShareImage(getActivity(), mFilePath);
    }

    private void Deleting(int position) {
        // Set on every delete attempt, even one that fails; Init resets it to 0.
        Town.Flag_Mywork = 1;
        File file = new File(imglist.get(position));
        // The list and pager change only when File.delete returns true; a failed delete gives no
        // message.
        if (file.delete()) {
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            // Later entries shift down one index. With three images, deleting index 0 turns the
            // old index 1 into the new index 0.
            imglist.remove(position);
            mImgPagerAdp.notifyDataSetChanged();
            if (imglist.isEmpty()) {
                // An empty list leaves nothing to page through, so the viewer closes.
                finish();
            } else {
                // The pager calls onPageSelected only when its index changes, so the picture now
                // shown is read from it here.
                positionPager = ((ViewPager) findViewById(R.id.pager)).getCurrentItem();
                Imagepath = imglist.get(positionPager);
            }
        }
    }


    /**
     * Clears any earlier dialog so that materialDialog refers to at most one dialog.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing())
                    materialDialog.dismiss();
                materialDialog.cancel();
                materialDialog = null;
            }

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void ShoeDeleteDialog(final int pos) {
        try {
            dismissAlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            builder.setTitle("Delete");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (dialog != null)
                                    dialog.dismiss();
                                Deleting(pos);
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                if (dialog != null)
                                    dialog.dismiss();
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    });
            materialDialog = builder.create();
            materialDialog.show();
            // The dialog's buttons exist only after show(), so their colours are set afterwards.
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColor(R.color.lite_colorPrimary));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.colorPrimary));

        } catch (Exception e) {
            Debug.PrintException(e);
        }

    }

//------------------------------------------Admob------------------------------------

    private void LoadBannerAD(int flag_id) {
        // Flag 0 shows content at once and loads the banner alongside it. Any other flag shows a
        // progress dialog and waits for an ad callback to call LoadContent, which dismisses it.
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (flag_id == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            // With no connection the ad area is hidden and the content is shown straight away.
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(int flag_id) {
        ll_ad = (FrameLayout) findViewById(R.id.ll_ad);
        frmAdView = (FrameLayout) findViewById(R.id.frmAdView);
        if (flag_id == 0)
            LoadContent();
        // Only B_type 1 loads an AdMob banner; any other value hides the ad area.
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(flag_id);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        // Clears the container first, so repeated loads leave only one AdView in it.
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On failure the ad area is hidden. For adtype 1 this callback is what finally
                // shows the content.
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1)
                    LoadContent();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1)
                    LoadContent();
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        admobBAdView.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The AdView is paused, resumed and destroyed along with the activity, so it does no work
        // while the screen is not visible.
        if (admobBAdView != null)
            admobBAdView.resume();
    }

    @Override
    public void onPause() {
        if (admobBAdView != null)
            admobBAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            if (admobBAdView != null)
                admobBAdView.destroy();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

}
