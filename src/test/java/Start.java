/*
 * Launches TMMainActivity under Robolectric and runs the main looper so that posted work, such as
 * showing dialogs, has happened. It then prints the latest toast and the latest dialog's title,
 * message and both button labels, with the log also sent to standard output.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.aerofly.aerofly2android.TMMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The host: starts the app as a device's launcher does and prints what the screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        // Sends every android.util.Log call made during the run to standard output.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(TMMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // getLatestDialog gives null when no dialog was shown; a dialog that is not an AlertDialog
        // would fail this cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null) {
            ShadowAlertDialog shown = shadowOf(dialog);
            System.out.println("Dialog: " + shown.getTitle() + "\n" + shown.getMessage());
            for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE})
                System.out.println("[" + dialog.getButton(button).getText() + "]");
        }
    }
}
