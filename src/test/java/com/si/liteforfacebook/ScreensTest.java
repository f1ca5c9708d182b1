/*
 * Launches each screen with ads off, presses its controls and back, then asks Host which screen
 * the app started and whether the pressed screen finished.
 */
package com.si.liteforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screen changes with the bundled settings (ads off): each interstitial callback runs at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void mainOpensStartScreenAndBackOpensExitPrompt() {
        FBMainActivity main = Host.launch(FBMainActivity.class);
        main.findViewById(R.id.start).performClick();
        // With ads off the callback runs at once, so the start is already recorded and main is
        // already finishing.
        assertEquals("FBStartActivity", Host.startedScreen());
        assertTrue(main.isFinishing());

        // A fresh main is needed because the first one has finished.
        Host.launch(FBMainActivity.class).onBackPressed();
        assertEquals("FBCloseActivity", Host.startedScreen());
    }

    @Test
    public void exitPromptNoReturnsToMainYesLeavesBackStays() {
        FBCloseActivity close = Host.launch(FBCloseActivity.class);
        // Back on the exit prompt starts nothing and keeps the prompt open.
        close.onBackPressed();
        assertNull(Host.startedScreen());
        assertFalse(close.isFinishing());

        close.findViewById(R.id.no).performClick();
        assertEquals("FBMainActivity", Host.startedScreen());

        close = Host.launch(FBCloseActivity.class);
        // Yes finishes the prompt and starts no screen.
        close.findViewById(R.id.yes).performClick();
        assertTrue(close.isFinishing());
        assertNull(Host.startedScreen());
    }

    @Test
    public void startScreenOpensDownloadAndMyDownloadsAndDownloadBackReturns() {
        Host.launch(FBStartActivity.class).findViewById(R.id.download).performClick();
        // Host.next launches the started download screen so that its back control can be pressed.
        FBDownloadActivity download = Host.next();
        download.findViewById(R.id.back).performClick();
        assertEquals("FBStartActivity", Host.startedScreen());

        Host.launch(FBStartActivity.class).findViewById(R.id.myDownloads).performClick();
        assertEquals("FBMyDownloadActivity", Host.startedScreen());

        Host.launch(FBStartActivity.class).onBackPressed();
        assertEquals("FBMainActivity", Host.startedScreen());
    }
}
