package com.si.liteforfacebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.EditText;

import com.si.liteforfacebook.ApiAdUtils.AppOpenManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Arbitrary bytes served as /v.mp4. Tests compare the saved file byte for byte with this array
     * and never parse it as video.
     */
    private static final byte[] VIDEO = "not really an mp4".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String site;
    private FBDownloadActivity screen;

    @Before
    public void setUp() throws Exception {
        FBDownloadActivity.PING_HOST = "127.0.0.1";
        Host.clearFileProviderCache();
        // Port 0 lets the system pick a free port, and site is built from the port actually bound,
        // so every page link points back at this server.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site = "http://127.0.0.1:" + server.getAddress().getPort();
        // The page names the video as Facebook's pages do; "https" in the query keeps the app from
        // turning the plain http link into https.
        serve("/video", ("<meta property=\"og:video:url\" content=\"" + site + "/v.mp4?https&amp;x=1\" />")
                .getBytes(StandardCharsets.UTF_8));
        // Has no og:video:url tag, so the page yields no video link.
        serve("/plain", "<html>no video here</html>".getBytes(StandardCharsets.UTF_8));
        // Uses single quotes around the attribute values, and the tests expect this page to fail
        // the same way as /plain.
        serve("/single", ("<meta property='og:video:url' content='" + site + "/v.mp4' />").getBytes(StandardCharsets.UTF_8));
        serve("/v.mp4", VIDEO);
        server.start();
        screen = Host.launch(FBDownloadActivity.class);
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // The length is sent before the body, so the client reads exactly body.length bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        // stop(0) closes at once without waiting for open exchanges, freeing the server before the
        // next test's setUp.
        server.stop(0);
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Lite For Facebook");
    }

    private void download(String link) {
        ((EditText) screen.findViewById(R.id.etLink)).setText(link);
        screen.findViewById(R.id.download).performClick();
    }

    private void assertFailsWith(String link, String message) {
        download(link);
        Host.until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        // Expects the folder to exist and still be empty, which shows the failed attempt wrote no
        // file.
        assertEquals(0, folder().list().length);
    }

    @Test
    public void pastedFacebookLinkSavesTheVideoAndOpensThePlayer() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", site + "/video?u=https://www.facebook.com/watch"));
        screen.findViewById(R.id.paste).performClick();
        screen.findViewById(R.id.download).performClick();

        FBVideoViewActivity player = Host.next();
        assertEquals("Video Downloaded Successfully...", ShadowToast.getTextOfLatestToast());
        File saved = new File(player.getIntent().getStringExtra("videopath"));
        assertEquals(folder(), saved.getParentFile());
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void failedChecksAndPagesSaveNothingAndALaterDownloadStillWorks() {
        assertFailsWith("", "Enter Video Link...");
        // The same page without the Facebook query is rejected by the link check.
        assertFailsWith(site + "/video", "Enter Valid URL Link !");
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the connectivity check fails. The saved network is restored
        // afterwards so later cases reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFailsWith(site + "/video?u=https://www.facebook.com/watch", "No Internet Connection Found !");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertFailsWith(site + "/plain?u=https://www.facebook.com/watch", "Wrong Video URL or Check Internet Connection");
        // Text before the link is rejected with its own message.
        assertFailsWith("see " + site + "/video?u=https://www.facebook.com/watch", "This is not a video Url!!");
        assertFailsWith(site + "/single?u=https://www.facebook.com/watch", "Wrong Video URL or Check Internet Connection");

        // A download after all the failures still succeeds and leaves exactly one file.
        download(site + "/video?u=https://www.facebook.com/watch");
        assertTrue(Host.next() instanceof FBVideoViewActivity);
        assertEquals(1, folder().list().length);
    }

    @Test
    public void pasteWarnsOnEmptyClipboardAndClearEmptiesTheField() {
        screen.findViewById(R.id.paste).performClick();
        assertEquals("Please Check Video URL !", ShadowToast.getTextOfLatestToast());

        EditText link = screen.findViewById(R.id.etLink);
        link.setText("https://www.facebook.com/watch");
        screen.findViewById(R.id.close).performClick();
        assertEquals("", link.getText().toString());
    }

    @Test
    public void fbVideoDownloadSavesTheUrlToTheFile() throws Exception {
        // Calls downloadVideo directly, skipping every link and page check.
        screen.downloadVideo(site + "/v.mp4", folder().getAbsolutePath(), "saved.mp4");
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(folder(), "saved.mp4").toPath()));
    }

    @Test
    public void openFacebookLaunchesTheAppOnlyWhenInstalled() {
        screen.findViewById(R.id.openfb).performClick();
        assertEquals("Application not installed !", ShadowToast.getTextOfLatestToast());
        assertNull(Host.started());

        // Registering a launcher activity for com.facebook.katana makes the shadow PackageManager
        // report the app as installed.
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(facebook, launcher);
        screen.findViewById(R.id.openfb).performClick();
        assertEquals("com.facebook.katana", Host.started().getComponent().getPackageName());
        // Opening the app sets the static doNotDisplayAd flag, so it is cleared here to let later
        // tests start from false.
        assertTrue(AppOpenManager.doNotDisplayAd);
        AppOpenManager.doNotDisplayAd = false;
    }
}
