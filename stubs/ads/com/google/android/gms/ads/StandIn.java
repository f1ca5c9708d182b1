/*
 * Stand-in for the Google Mobile Ads SDK (ad service): not the real SDK, only what the app calls.
 * Answers loads on the main looper: loaded for a non-empty unit id, failed for an empty one.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class StandIn {
    private StandIn() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs loaded or failed on the main looper, as the real SDK answers a request. */
    public static void load(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        if (adUnitId != null && !adUnitId.isEmpty()) {
            post(loaded);
        } else {
            post(() -> failed.accept(new LoadAdError()));
        }
    }

    /** A full-screen ad reports shown, then dismissed a second later. */
    public static void show(FullScreenContentCallback callback) {
        if (callback == null) {
            return;
        }
        post(callback::onAdShowedFullScreenContent);
        new Handler(Looper.getMainLooper()).postDelayed(callback::onAdDismissedFullScreenContent, 1000);
    }
}
