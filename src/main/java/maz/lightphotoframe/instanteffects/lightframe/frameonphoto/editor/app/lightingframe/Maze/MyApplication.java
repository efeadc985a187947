/*
 * Keeps at most one loaded app-open ad and hands it out once, and asks the system media scanner to
 * index saved files by their path.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Maze;

import android.app.Activity;
import android.app.Application;
import android.media.MediaScannerConnection;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.io.File;

import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.ChangeConstants;
import maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Debug;

/** The application: holds the app-open ad and tells the media scanner about saved files. */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    private AppOpenAd appOpenAd;

    /** Loads an app-open ad and keeps it until showAdIfAvailable uses it. */
    public void loadAd(Activity activity) {
        AppOpenAd.load(activity, ChangeConstants.I_admob_id, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // A later load replaces any ad still being kept.
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Debug.e(TAG, "App open ad failed: " + loadAdError.getMessage());
                    }
                });
    }

    /** Shows the kept ad, if any, then completes; with no ad it completes at once. */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        if (appOpenAd == null) {
            onShowAdCompleteListener.onShowAdComplete();
            return;
        }
        AppOpenAd ad = appOpenAd;
        // Clearing the field before showing means each loaded ad is shown at most once; showing
        // another needs a new loadAd.
        appOpenAd = null;
        ad.show(activity);
        // The listener runs right after show returns, rather than when the ad is closed.
        onShowAdCompleteListener.onShowAdComplete();
    }

    public void refreshGallery(File f) {
        // With null MIME types the scanner infers the type from the file extension, and with no
        // callback the scan result is not reported.
        MediaScannerConnection.scanFile(this, new String[]{f.getAbsolutePath()}, null, null);
    }

    public void refreshdeleteGallery(File f) {
        // Runs the same scan on the given path as refreshGallery.
        MediaScannerConnection.scanFile(this, new String[]{f.getAbsolutePath()}, null, null);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
