/*
 * Drives FBSplashActivity against a settings server on port 8457, filled from the shipped
 * properties file, whose entries are keyed by package name and hold the JSON answer. It covers a
 * first start that saves fetched settings and creates the app-open manager, and a next start where
 * the app-open ad covers the splash before main. It also covers leaving during the splash, and a
 * server that knows no package or is not running.
 */
package com.si.liteforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.gson.Gson;
import com.si.liteforfacebook.ApiAdUtils.AppOpenManager;
import com.si.liteforfacebook.model.AppResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import settings.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private HttpServer server;

    private MyApp app() {
        return MyApp.getInstance();
    }

    private void serve(Properties settings) throws Exception {
        server = SettingsServer.start(8457, settings);
    }

    @After
    public void stopServer() {
        // Not every test starts a server.
        if (server != null) {
            server.stop(0);
        }
    }

    private static Properties shippedSettings() throws Exception {
        Properties settings = new Properties();
        // The path is resolved against the working directory the tests run in.
        try (FileReader reader = new FileReader("stubs/server/settings.properties")) {
            settings.load(reader);
        }
        return settings;
    }

    @Test
    public void firstStartSavesFetchedSettingsAndOpensMain() throws Exception {
        serve(shippedSettings());
        // Before the fetch, the bundled settings have ads off.
        assertEquals("0", app().getAppDetail().getAdstatus());

        Host.launch(FBSplashActivity.class);
        // The answer is delivered through the main looper; until runs the looper until the saved
        // adstatus turns "1".
        Host.until(() -> "1".equals(app().getAppDetail().getAdstatus()));
        assertTrue(Host.next() instanceof FBMainActivity);

        assertEquals("1", app().getAppDetail().getAdmobadstatus());
        assertEquals("banner-unit", app().getAdsDetails().get(0).getBanner());
        assertEquals("app-open-unit", AppOpenManager.AD_UNIT_ID);
        // The answer turned ads on and named an app-open unit, so the splash callback created the
        // manager.
        assertNotNull(MyApp.appOpenManager);
    }

    private void nextStartWithAdsOn() throws Exception {
        // Saves the shipped entry for this package into MyApp, as an earlier start's fetch would
        // have.
        AppResponse saved = new Gson().fromJson(shippedSettings().getProperty(app().getPackageName()), AppResponse.class);
        app().setAppDetail(saved.getAppDetail());
        app().setAdsDetails(saved.getAdsDetails());
        // The next start: MyApp reads the saved settings, Android starts the lifecycle provider.
        AppOpenManager.doNotDisplayAd = false;
        app().onCreate();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app().getPackageName() + ".lifecycle-process");
    }

    @Test
    public void nextStartWithAdsOnShowsAppOpenAdOverSplashThenMain() throws Exception {
        nextStartWithAdsOn();
        ActivityController<FBSplashActivity> splash = Robolectric.buildActivity(FBSplashActivity.class).setup();
        // With the manager running, the splash schedules no opening of its own; by 3100 ms the ad
        // covers it and has turned its root view black.
        Host.run(3100);
        assertEquals(Color.BLACK, ((ColorDrawable) FBSplashActivity.layout.getBackground()).getColor());
        // Nothing starts while the ad is up; main comes once the ad closes.
        assertNull(Host.started());
        assertTrue(Host.next() instanceof FBMainActivity);

        // Android destroys the finished splash after main resumed; back in the foreground, the
        // process start shows the refetched ad over main.
        splash.pause().stop().destroy();
        // Calling onStart plays the process coming back to the foreground; the test passes if
        // showing the refetched ad over main throws nothing.
        MyApp.appOpenManager.onStart();
        Host.run(1100);
    }

    @Test
    public void homeDuringSplashStillOpensMainWhenTheAdCannotShow() throws Exception {
        nextStartWithAdsOn();
        ActivityController<FBSplashActivity> splash = Robolectric.buildActivity(FBSplashActivity.class).setup();
        // Leaving after 1000 ms stops the splash while the ad is pending, yet main must still
        // start within the next 2100 ms.
        Host.run(1000);
        splash.pause().stop();
        Host.run(2100);
        assertEquals("FBMainActivity", Host.startedScreen());
    }

    @Test
    public void unknownPackageOrNoServerKeepsBundledSettingsAndOpensMain() throws Exception {
        // The server knows no package, so the bundled settings stay and main opens after the
        // delay.
        serve(new Properties());
        Host.launch(FBSplashActivity.class);
        assertTrue(Host.next() instanceof FBMainActivity);
        assertEquals("0", app().getAppDetail().getAdstatus());
        // With the server gone the fetch fails, which only logs, and main still opens.
        server.stop(0);
        server = null;

        Host.launch(FBSplashActivity.class);
        assertTrue(Host.next() instanceof FBMainActivity);
        assertEquals("0", app().getAppDetail().getAdstatus());
        // Ads were never turned on, so no app-open manager was created.
        assertNull(MyApp.appOpenManager);
    }
}
