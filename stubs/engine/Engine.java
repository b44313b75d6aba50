package engine;

import android.util.Log;

/**
 * Stand-in for the native game library behind TMNativeActivity: it logs each call it takes.
 */
public class Engine {
    public static final String TAG = "engine";

    public static void obbmountpath(String path, String folder, String key) {
        Log.i(TAG, "obbmountpath " + path + " " + folder + " " + key);
    }

    public static void inappresult(String result) {
        Log.i(TAG, "inappresult " + result);
    }
}
