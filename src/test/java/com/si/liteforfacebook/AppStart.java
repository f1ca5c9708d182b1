package com.si.liteforfacebook;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (start.sh), not a test: Robolectric creates the manifest's application, MyApp;
 * this starts the manifest's content provider and launcher activity, as Android does, then runs the
 * main looper and opens each screen that the app starts until FBMainActivity is up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        Activity screen = Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("opened " + screen.getClass().getSimpleName());
        while (!(screen instanceof FBMainActivity)) {
            screen = Host.next();
            System.out.println("opened " + screen.getClass().getSimpleName());
        }
        System.out.println("ad settings: " + RuntimeEnvironment.getApplication()
                .getSharedPreferences(MyApp.MyPREFERENCES, 0).getString("app_details", "bundled"));
    }
}
