package b.c.a.a.c.b_2;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Play services availability check: reads com.google.android.gms and its version
 * from the package manager. 0 available, 1 missing, 2 too old.
 */
public class c {
    public static int a(Context context, int minVersion) {
        try {
            int version = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
            return version >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
