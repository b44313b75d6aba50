/*
 * Launches TMMainActivity under Robolectric, where the licence stub refuses every check. It reads
 * and presses the latest dialog through the Ui helpers. launch idles the main looper so that the
 * refusal dialog is up before any assertion.
 */
package com.aerofly.aerofly2android;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.aerofly.aerofly2android.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TMMainActivityTest {

    static TMMainActivity launch() {
        TMMainActivity activity = Robolectric.buildActivity(TMMainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void thirdLaunchShowsInstallCheckMessage() {
        // InstallChecker's count carries over between launches within one test: the first two
        // launches leave no toast, and the third shows one that names a download site.
        launch();
        launch();
        assertNull(ShadowToast.getTextOfLatestToast());
        launch();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("www.downloads.example"));
    }

    @Test
    public void licenceRefusedBuyOpensStorePageAndQuitCloses() {
        TMMainActivity activity = launch();
        // A plain refusal (id 11) offers Buy and Quit.
        assertEquals("Buy", label(BUTTON_POSITIVE));
        assertEquals("Quit", label(BUTTON_NEGATIVE));
        // Buy opens the store page for this package as an ACTION_VIEW market link and closes the
        // launcher.
        press(BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(activity.isFinishing());

        // The first activity has finished, so a fresh launch is needed to bring up the refusal
        // dialog again.
        activity = launch();
        press(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorDialogQuitCloses() {
        TMMainActivity activity = launch();
        // Any code gives the same error dialog, whose Quit closes the activity.
        activity.applicationError(3);
        assertEquals(activity.getString(R.string.error_dialog_title), shadowOf(dialog()).getTitle().toString());
        press(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void retryChecksAgain() {
        TMMainActivity activity = launch();
        activity.dontAllow("retry");
        AlertDialog retry = dialog();
        assertEquals("Retry", label(BUTTON_POSITIVE));
        press(BUTTON_POSITIVE);
        // Retry checks again, and the stub refuses again, so a new dialog with Buy replaces the
        // retry one while the activity stays open.
        assertNotSame(retry, dialog());
        assertEquals("Buy", label(BUTTON_POSITIVE));
        assertFalse(activity.isFinishing());
    }
}
