package b.c.a.a.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the Play services error dialog: says which of the check's codes it shows.
 */
public class d {
    public static Dialog a(int code, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setTitle("Google Play services")
                .setMessage(code == 2 ? "Google Play services is out of date." : "Google Play services is missing.")
                .create();
    }
}
