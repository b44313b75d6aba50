package com.aerofly.aerofly2android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

// What a user sees and presses: the latest dialog and its buttons, after the main looper has run.
public class Ui {
    // A device with shared storage, where the OBB folder lies, and no expansion file yet.
    public static File expansionFile() {
        ShadowEnvironment.addExternalDir("sdcard");
        File obb = TMDownloaderActivity.expansionFile(RuntimeEnvironment.getApplication());
        obb.delete();
        return obb;
    }

    public static File presentExpansionFile() throws Exception {
        File obb = expansionFile();
        obb.getParentFile().mkdirs();
        Files.write(obb.toPath(), new byte[] {1});
        return obb;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String label(int button) {
        return dialog().getButton(button).getText().toString();
    }

    public static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }
}
