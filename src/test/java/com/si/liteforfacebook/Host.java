package com.si.liteforfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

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

    /** Runs the main looper for about that long of the app's time. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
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

    /** Runs the main looper until the app starts a screen (at most about 10 s), and launches it. */
    public static <T extends Activity> T next() {
        for (int i = 0; i < 100; i++) {
            Intent intent = started();
            if (intent != null) {
                return launch(intent);
            }
            run(100);
        }
        throw new AssertionError("no screen started");
    }
}
