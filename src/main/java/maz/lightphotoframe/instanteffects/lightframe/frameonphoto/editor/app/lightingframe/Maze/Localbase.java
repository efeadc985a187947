package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.R;

/**
 * Base of every screen: remembers the activity given to updateActivity, and holds the ad steps the
 * screens share (interstitial, banner size, native ad binding).
 */
public class Localbase extends AppCompatActivity {

    /**
     * The runtime class name, so logs name the actual screen, not Localbase.
     */
    public String TAG = getClass().getSimpleName();

    private Activity activity;

    public void updateActivity(Activity activity) {
        this.activity = activity;
    }

    /** The activity given to updateActivity, or this screen itself when none was given. */
    public Activity getActivity() {
        if (activity == null) {
            return this;
        }
        return activity;
    }

    /**
     * The interstitial step. I_type 1 means AdMob: the ad is loaded with I_admob_id and shown as
     * soon as it arrives, which starts the tap count (adcount) over.
     */
    public void loadAd(final Activity activity) {
        // Any other I_type value loads nothing.
        if (ChangeConstants.I_type == 1) {
            InterstitialAd.load(activity, ChangeConstants.I_admob_id, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The count restarts only when an ad actually arrives; a failed load
                            // leaves it unchanged.
                            ChangeConstants.adcount = 0;
                            interstitialAd.show(activity);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Debug.e(TAG, "Interstitial failed: " + loadAdError.getMessage());
                        }
                    });
        }
    }

    /** Anchored adaptive banner size for the frame's width, or the display width before layout. */
    public AdSize getAdSize(FrameLayout frameLayout) {
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        float adWidthPixels = frameLayout.getWidth();
        // The frame is 0 wide before layout.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The adaptive size is asked for in dp. Example: 1080px at density 2.75 gives 392dp.
        int adWidth = (int) (adWidthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /** Binds the ad's texts to the views of layout ad_unified and hands the ad to its view. */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // INVISIBLE rather than GONE keeps the space, so the layout does not shift when an asset
        // is missing.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Called last, after the asset views are registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
