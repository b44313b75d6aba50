package com.torvelia.check;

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
        // Первый запуск: только отметить флаг checked_and
        if ((mainActivity.getSharedPreferences("check", 0).getBoolean("checked_and", false))) {
            // Второй запуск: отметить checked_ram, с третьего показывать сообщение
            if ((!mainActivity.getSharedPreferences("check", 0).getBoolean("checked_ram", false)))
                mainActivity.getSharedPreferences("check", 0).edit().putBoolean("checked_ram", true).commit();
            else Toast.makeText(mainActivity, "Скaчано с www.downloads.example.", Toast.LENGTH_LONG).show();
        } else mainActivity.getSharedPreferences("check", 0).edit().putBoolean("checked_and", true).commit();
    }
}
