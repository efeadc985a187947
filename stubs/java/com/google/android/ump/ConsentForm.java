// Stand-in for Google User Messaging Platform: the consent form (never shown, consent is not required).
package com.google.android.ump;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
