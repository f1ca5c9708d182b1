/*
 * Stand-in for the Audience Network SDK (ad service): not the real SDK, only what the app calls.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** Nothing to set up in the stand-in. */
    public static void initialize(Context context) {
    }
}
