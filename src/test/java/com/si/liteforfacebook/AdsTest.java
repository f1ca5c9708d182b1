/*
 * With ads switched on in MyApp, as a fetched answer would leave them, checks that the ad slots
 * receive ad views and that a screen change waits for the interstitial.
 */
package com.si.liteforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.si.liteforfacebook.model.AppResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Parses the server's JSON shape with Gson so the same model classes are filled: both switches
     * "1", no app-open id, and one AdsDetail with unit ids "b", "i" and "n".
     */
    private static void adsOn() {
        AppResponse settings = new Gson().fromJson("{\"appDetail\":{\"adstatus\":\"1\",\"admobadstatus\":\"1\",\"admobnew\":\"\"},"
                + "\"adsDetails\":[{\"banner\":\"b\",\"interstitial\":\"i\",\"nativead\":\"n\"}]}", AppResponse.class);
        MyApp.getInstance().setAppDetail(settings.getAppDetail());
        MyApp.getInstance().setAdsDetails(settings.getAdsDetails());
    }

    @Test
    public void withAdsOnTheNextScreenOpensAfterTheInterstitialIsDismissed() {
        adsOn();
        // The first click finds no interstitial loaded, so FBStartActivity opens at once and a
        // load starts; run(100) gives that load time.
        Host.launch(FBMainActivity.class).findViewById(R.id.start).performClick();
        FBStartActivity start = Host.next();
        Host.run(100);

        start.findViewById(R.id.download).performClick();
        // The second click waits for the loaded ad, so nothing starts until it has been dismissed
        // within the next 1100 ms.
        assertNull(Host.startedScreen());
        Host.run(1100);
        assertEquals("FBDownloadActivity", Host.startedScreen());
    }

    @Test
    public void adSlotsAreFilledWithAdsOnAndEmptyWithAdsOff() {
        // Before adsOn the settings are the bundled ones, with ads off, so both slots stay empty.
        ViewGroup banner = Host.launch(FBMainActivity.class).findViewById(R.id.admobBanner);
        ViewGroup nativeSlot = Host.launch(FBCloseActivity.class).findViewById(R.id.admobNativeLarge);
        assertEquals(0, banner.getChildCount());
        assertEquals(0, nativeSlot.getChildCount());

        adsOn();
        banner = Host.launch(FBMainActivity.class).findViewById(R.id.admobBanner);
        nativeSlot = Host.launch(FBCloseActivity.class).findViewById(R.id.admobNativeLarge);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(nativeSlot.getChildAt(0) instanceof NativeAdView);
    }
}
