// Stand-in for Meta Audience Network: SDK initialisation (nothing to set up, no ads served).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here; the SDK starts up Audience Network.
     */
    public static void initialize(Context context) {
    }
}
