/*
 * Shows eight status category tiles, each of which starts MySatus with its own fixed extras, after
 * first trying to fill a native ad slot. onCreate either requests a native ad through LoadNative
 * and refreshAd behind a progress dialog, or, when isInternetConnected is false, hides the ad
 * area. Either way LoadContent runs Init once, guarded by loadflag, whether it is reached from
 * onCreate, LoadNative or the ad listener. The loaded NativeAd is kept in nativeAds so it can be
 * destroyed when it is replaced or when the activity is destroyed.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Utils;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

public class MainWAstatus extends Localbase implements View.OnClickListener {
    LinearLayout ll_back, ll_next;
    /**
     * The eight category tiles; Init gives each one this activity as its click listener.
     */
    ImageView ll_love, ll_hug, ll_important, ll_trending, ll_hindi, ll_shiva, ll_gujrati_talk, ll_gujrati_lagni;
    NativeAd nativeAds;
    FrameLayout fl_adplaceholder;

    /**
     * Starts at 1 and LoadContent sets it to 0, so Init and the dialog dismissal happen once even
     * if both ad callbacks fire.
     */
    int loadflag =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_wa);
        updateActivity(this);
        // With a connection, a progress dialog opens and content waits for the native ad to load
        // or fail; without one, content shows at once.
        if (Utils.isInternetConnected(getActivity())) {
            Utils.progressDialog(getActivity());
            LoadNative();
        } else {
            FrameLayout frm_native = (FrameLayout) findViewById(R.id.ll_ad);
            frm_native.setVisibility(View.GONE);
            LoadContent();
        }

    }

    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            Utils.progressDialogDismiss();
            Init();
        }

    }

    private void Init() {

        TextView header_name = (TextView) findViewById(R.id.header_name);
        header_name.setText("WA Status");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);

        ll_love = (ImageView) findViewById(R.id.ll_love);
        ll_love.setOnClickListener(this);
        ll_hug = (ImageView) findViewById(R.id.ll_hug);
        ll_hug.setOnClickListener(this);
        ll_important = (ImageView) findViewById(R.id.ll_important);
        ll_important.setOnClickListener(this);
        ll_trending = (ImageView) findViewById(R.id.ll_trending);
        ll_trending.setOnClickListener(this);
        ll_hindi = (ImageView) findViewById(R.id.ll_hindi);
        ll_hindi.setOnClickListener(this);
        ll_shiva = (ImageView) findViewById(R.id.ll_shiva);
        ll_shiva.setOnClickListener(this);
        ll_gujrati_talk = (ImageView) findViewById(R.id.ll_gujrati_talk);
        ll_gujrati_talk.setOnClickListener(this);
        ll_gujrati_lagni = (ImageView) findViewById(R.id.ll_gujrati_lagni);
        ll_gujrati_lagni.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Every tap on a category tile increments the shared adcount before the launch.
        ChangeConstants.adcount++;
        // Each case starts MySatus with four extras fixed per category: url_path and PHOTOSET_ID
        // as strings, TotalLength and TotalPage as ints.
        switch (v.getId()) {
            case R.id.ll_love:
                Intent intent = new Intent(getActivity(), MySatus.class);
                intent.putExtra("url_path", "love");
                intent.putExtra("PHOTOSET_ID", "72157696634009750");
                intent.putExtra("TotalLength", 85);
                intent.putExtra("TotalPage", 14);
                startActivity(intent);
                break;
            case R.id.ll_hug:
                Intent in = new Intent(getActivity(), MySatus.class);
                in.putExtra("url_path", "hug");
                in.putExtra("PHOTOSET_ID", "72157699260679202");
                in.putExtra("TotalLength", 115);
                in.putExtra("TotalPage", 19);
                startActivity(in);
                break;
            case R.id.ll_important:
                Intent i_don = new Intent(getActivity(), MySatus.class);
                i_don.putExtra("url_path", "importent_things");
                i_don.putExtra("PHOTOSET_ID", "72157702307492084");
                i_don.putExtra("TotalLength", 301);
                i_don.putExtra("TotalPage", 50);
                startActivity(i_don);
                break;

            // Tile ids and url_path values don't match by name; ll_trending sends "English" and
            // ll_shiva sends "mahadevStatus", so the url_path passed is what selects the content.
            case R.id.ll_trending:
                Intent intent_trending = new Intent(getActivity(), MySatus.class);
                intent_trending.putExtra("url_path", "English");
                intent_trending.putExtra("PHOTOSET_ID", "72157699258480582");
                intent_trending.putExtra("TotalLength", 115);
                intent_trending.putExtra("TotalPage", 19);
                startActivity(intent_trending);
                break;

            case R.id.ll_hindi:
                Intent intent_Hindi = new Intent(getActivity(), MySatus.class);
                intent_Hindi.putExtra("url_path", "Hindi");
                intent_Hindi.putExtra("PHOTOSET_ID", "72157702488911005");
                intent_Hindi.putExtra("TotalLength", 133);
                intent_Hindi.putExtra("TotalPage", 22);
                startActivity(intent_Hindi);
                break;

            case R.id.ll_shiva:
                Intent intent_mahadev = new Intent(getActivity(), MySatus.class);
                intent_mahadev.putExtra("url_path", "mahadevStatus");
                intent_mahadev.putExtra("PHOTOSET_ID", "72157674558218588");
                intent_mahadev.putExtra("TotalLength", 73);
                intent_mahadev.putExtra("TotalPage", 12);
                startActivity(intent_mahadev);
                break;

            // ll_gujrati_talk and ll_gujrati_lagni send equal TotalLength and TotalPage values,
            // 181 and 30, but a different url_path and PHOTOSET_ID.
            case R.id.ll_gujrati_talk:
                Intent i_whatsup = new Intent(getActivity(), MySatus.class);
                i_whatsup.putExtra("url_path", "whatsup");
                i_whatsup.putExtra("PHOTOSET_ID", "72157700942492911");
                i_whatsup.putExtra("TotalLength", 181);
                i_whatsup.putExtra("TotalPage", 30);
                startActivity(i_whatsup);
                break;

            case R.id.ll_gujrati_lagni:
                Intent i_gujrati = new Intent(getActivity(), MySatus.class);
                i_gujrati.putExtra("url_path", "gujrati_romance");
                i_gujrati.putExtra("PHOTOSET_ID", "72157699260877582");
                i_gujrati.putExtra("TotalLength", 181);
                i_gujrati.putExtra("TotalPage", 30);
                startActivity(i_gujrati);
                break;


        }

    }

    private void LoadNative() {
        // N_type 4 skips the native ad entirely: the ad area is hidden and content shows without
        // waiting.
        if(ChangeConstants.N_type ==4){
            FrameLayout frm_native = (FrameLayout) findViewById(R.id.ll_ad);
            frm_native.setVisibility(View.GONE);
            LoadContent();
        }else {
            refreshAd(1);
        }

    }

    private void refreshAd(int ads_ctrl_flag) {
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        // The placeholder is made visible before the request; on failure its parent ll_ad is
        // hidden instead.
        fl_adplaceholder.setVisibility(View.VISIBLE);
        AdLoader.Builder admobbuilder = new AdLoader.Builder(getActivity(), ChangeConstants.N_admob_id);
        admobbuilder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnNativeAdLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                        // If the activity is finishing or being recreated, the delivered ad is
                        // destroyed and not shown, so no view is added to a closing window.
                        if (isFinishing() || isChangingConfigurations()) {
                            unifiedNativeAd.destroy();
                            return;
                        }
                        // Destroys any earlier ad before replacing the reference, so nativeAds
                        // holds at most one live ad for DesTroyGNative to release.
                        if (nativeAds != null) {
                            nativeAds.destroy();
                        }
                        nativeAds = unifiedNativeAd;
                        // Inflated with a null parent; it joins the layout only when it is added
                        // to fl_adplaceholder below.
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified, null);
                        populateNativeAdView(unifiedNativeAd, adView);


                        // Clearing the placeholder first keeps a single ad view in it.
                        fl_adplaceholder.removeAllViews();
                        fl_adplaceholder.addView(adView);

                    }
                });

        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        admobbuilder.withNativeAdOptions(adOptions);

        AdLoader adLoader = admobbuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The whole ad area collapses on failure, not only the placeholder.
                FrameLayout ll_ad = (FrameLayout) findViewById(R.id.ll_ad);
                ll_ad.setVisibility(View.GONE);
                LoadContent();


            }

            // Content is shown on success as well as on failure; loadflag keeps Init to a single
            // run.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LoadContent();
            }
        })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Releases the held native ad; any exception is printed instead of thrown, so onDestroy still
     * reaches super.onDestroy.
     */
    private void DesTroyGNative() {
        try {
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
            DesTroyGNative();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }
}
