/*
 * Holds one shared UMP ConsentInformation behind a lazily created instance. Callers first run
 * gatherConsent, which refreshes the consent state and may show a form, and then ask
 * canRequestAds, which reads that stored state.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/** Gathers the user's ad consent and tells whether ads may be requested. */
public class ConsentAds {

    private static ConsentAds instance;
    private final ConsentInformation consentInformation;

    private ConsentAds(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * The instance is built on the first call only; later calls return it whatever context they
     * pass.
     */
    public static ConsentAds getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentAds(context);
        }
        return instance;
    }

    /** Updates the consent state, shows the consent form if one is required, then reports. */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // The listener hears once: with the form step's FormError after a successful refresh, or
        // with the refresh's own error if the update fails.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        formError -> onConsentGatheringCompleteListener.consentGatheringComplete(formError)),
                requestConsentError -> onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError));
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Receives the outcome of gatherConsent; the error comes from whichever step ended the flow.
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }
}
