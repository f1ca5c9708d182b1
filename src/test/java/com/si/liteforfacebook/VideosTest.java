/*
 * Robolectric tests for the downloads list screen and the video player. Before each test, two
 * one-byte files, Video_1.mp4 and Video_2.mp4, are written into the "Lite For Facebook" folder on
 * external storage. The first test drives the list: it shares a row, cancels and then confirms
 * that row's delete, and opens the remaining row in the player. The second test launches the
 * player directly on the first file and checks playback, share, back and delete. The share checks
 * pass only if the started intent is a chooser whose wrapped intent carries a content URI for the
 * file.
 */
package com.si.liteforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private File first;
    private File second;

    @Before
    public void saveTwoVideos() throws Exception {
        Host.clearFileProviderCache();
        File folder = new File(Environment.getExternalStorageDirectory(), "Lite For Facebook");
        folder.mkdirs();
        first = new File(folder, "Video_1.mp4");
        second = new File(folder, "Video_2.mp4");
        Files.write(first.toPath(), new byte[] {1});
        Files.write(second.toPath(), new byte[] {2});
    }

    private static RecyclerView list() {
        // The list is returned only after Host.run(100), so callers count rows after it; the first
        // test expects both saved files to be listed by then.
        RecyclerView list = Host.launch(FBMyDownloadActivity.class).findViewById(R.id.recyclerView);
        Host.run(100);
        return list;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        Host.run(100);
    }

    private static Uri sharedUri() {
        Intent chooser = Host.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and the shared file's Uri sits
        // in that inner intent's EXTRA_STREAM.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void assertSharesFile(Uri uri, File file) {
        assertEquals("content", uri.getScheme());
        assertEquals("com.si.liteforfacebook.provider", uri.getAuthority());
        // Only the last path segment is compared with the file name; the rest of the provider path
        // is not checked.
        assertEquals(file.getName(), uri.getLastPathSegment());
    }

    @Test
    public void myDownloadsListsOpensDeletesAndSharesTheSavedVideos() {
        RecyclerView list = list();
        assertEquals(2, list.getChildCount());

        View row = list.getChildAt(0);
        row.findViewById(R.id.share).performClick();
        Uri shared = sharedUri();
        // Row order is not assumed: if row 0 shares "Video_1.mp4" it holds first, otherwise
        // second, and that file is the one expected to be deleted below.
        File rowFile = shared.getLastPathSegment().equals(first.getName()) ? first : second;
        assertSharesFile(shared, rowFile);

        row.findViewById(R.id.delete).performClick();
        // Cancelling must keep both files on disk and both rows in the list.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists() && second.exists());
        assertEquals(2, list.getChildCount());

        row.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(rowFile.exists());
        assertEquals(1, list.getChildCount());

        // After the confirmed delete, the single remaining row holds the other file, and the
        // player gets its path in the "videopath" extra.
        list.getChildAt(0).findViewById(R.id.video).performClick();
        Intent player = Host.started();
        assertEquals(FBVideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(new File(player.getStringExtra("videopath")).exists());
    }

    @Test
    public void playerPlaysTheFileAndDeletesSharesAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FBVideoViewActivity.class);
        intent.putExtra("videopath", first.getAbsolutePath());
        FBVideoViewActivity player = Host.launch(intent);
        // The VideoView's URI is read through its Robolectric shadow and must be the same provider
        // content URI that sharing uses.
        Uri playing = Uri.parse(shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        assertSharesFile(playing, first);

        player.findViewById(R.id.share).performClick();
        assertSharesFile(sharedUri(), first);

        player.findViewById(R.id.back).performClick();
        assertEquals("FBMyDownloadActivity", Host.startedScreen());

        // A fresh player is launched with the same intent for the delete check.
        player = Host.launch(intent);
        player.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals("FBMyDownloadActivity", Host.startedScreen());
    }
}
