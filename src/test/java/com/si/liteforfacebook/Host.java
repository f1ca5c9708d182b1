package com.si.liteforfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, as Android does it: starts the activities that the app asks for and runs the
 * main looper, giving worker threads (AsyncTask, HTTP) real time.
 */
public final class Host {

    private Host() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * FileProvider keeps its paths in a static cache, but Robolectric gives each test another
     * external storage folder: a new process starts with an empty cache.
     */
    public static void clearFileProviderCache() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper for about that long of the app's time, twice as long in real time. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(50);
        }
    }

    /** Runs what is due on the main looper, without moving the app's clock, until the condition holds. */
    public static void until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The next screen that the app started, or null. */
    public static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Simple name of the next screen that the app started, or null. */
    public static String startedScreen() {
        Intent intent = started();
        return intent == null ? null : intent.getComponent().getShortClassName().replace(".", "");
    }

    /** Runs the main looper until the app starts a screen (at most 10 s), and launches it. */
    public static <T extends Activity> T next() {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; run(100)) {
            Intent intent = started();
            if (intent != null) {
                return launch(intent);
            }
        }
        throw new AssertionError("no screen started");
    }
}
