// Stand-in for Meta Audience Network: ad settings; there are no test devices to clear.
package com.facebook.ads;

public class AdSettings {
    /**
     * Does nothing here; the SDK clears the registered test devices.
     */
    public static void clearTestDevices() {
    }
}
