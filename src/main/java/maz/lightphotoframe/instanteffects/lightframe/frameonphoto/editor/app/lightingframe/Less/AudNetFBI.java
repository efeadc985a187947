/*
 * A static entry point that passes the given context to the Audience Network SDK's initialize
 * call; it keeps no state.
 */
package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/** Starts the Audience Network SDK. */
public class AudNetFBI {

    public static void initialize(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
