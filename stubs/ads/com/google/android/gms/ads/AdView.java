/*
 * Stand-in for the Google Mobile Ads SDK (ad service): not the real SDK, only what the app calls.
 * The banner is a plain view.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        StandIn.load(adUnitId, () -> { }, error -> { });
    }
}
