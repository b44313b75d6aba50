package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Play services check on the device: reads com.google.android.gms and its version
 * from the package manager. 0 available, 1 missing, 2 too old; getErrorDialog says which.
 */
public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context, int minVersion) {
        try {
            int version = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
            return version >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public static Dialog getErrorDialog(int code, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setTitle("Google Play services")
                .setMessage(code == 2 ? "Google Play services is out of date." : "Google Play services is missing.")
                .create();
    }
}
