package com.torvelia.check;

import android.content.Context;
import android.widget.Toast;

import com.aerofly.aerofly2android.TMMainActivity;

/**
 * Two flags in the "check" preferences act as a launch counter; nothing here clears them, so every
 * run from the third shows the message.
 */
public class InstallChecker {

    /**
     * commit() writes synchronously, so each flag is stored before the next call reads it.
     */
    public static void runInstallChecks(TMMainActivity mainActivity) {
        // First launch: only set the checked_and flag
        if (mainActivity.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checked_and", false)) {
            // Second launch: set checked_ram; from the third on, show the message
            if (!mainActivity.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checked_ram", false))
                mainActivity.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checked_ram", true).commit();
            else Toast.makeText(mainActivity, "Скaчано с www.downloads.example.", Toast.LENGTH_LONG).show();
        } else mainActivity.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checked_and", true).commit();
    }
}
