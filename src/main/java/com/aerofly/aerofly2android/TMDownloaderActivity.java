/*
 * Starts the game at once when the expansion file is already in the OBB folder. Otherwise it shows
 * the downloader screen and fetches the file on a background thread, writing to a ".part" file
 * beside the target and renaming it into place. The thread reports through DownloadCallback, which
 * moves back to the UI thread to start TMNativeActivity or to show the failure text. The retry and
 * exit buttons share that callback. onCreate sets status and callback before retryDownload reads
 * them, and download holds the most recently started thread.
 */
package com.aerofly.aerofly2android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import app.download.ExitClickListener;
import app.download.RetryClickListener;

/**
 * Fetches the main expansion file into the OBB folder, then hands over to TMNativeActivity.
 */
public class TMDownloaderActivity extends Activity {
    /**
     * Set only on the download path of onCreate; when the file already exists the layout is never
     * inflated and this stays null.
     */
    public TextView status;
    public DownloadCallback callback;
    /**
     * Replaced by each retryDownload call; the tests join it to wait for the outcome.
     */
    public Thread download;

    /**
     * Reports the download's end to its activity on the UI thread.
     */
    public static class DownloadCallback {
        public final TMDownloaderActivity activity;

        public DownloadCallback(TMDownloaderActivity activity) {
            this.activity = activity;
        }

        /**
         * Called from the download thread, so the view and activity work is posted to the UI
         * thread rather than done here.
         */
        public void onDownloadFinished(final boolean success) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (success)
                        activity.startGame();
                    else
                        activity.status.setText(R.string.download_failed);
                }
            });
        }
    }

    // main.<versionCode>.<packageName>.obb in the OBB folder
    public static File expansionFile(Context context) {
        try {
            // For example, versionCode 5 in package com.aerofly.aerofly2android gives
            // main.5.com.aerofly.aerofly2android.obb.
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return new File(context.getObbDir(), "main." + versionCode + "." + context.getPackageName() + ".obb");
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a present file starts the game without ever showing
        // the downloader screen.
        if (expansionFile(this).exists()) {
            startGame();
            return;
        }
        setContentView(R.layout.downloader);
        status = findViewById(R.id.status);
        callback = new DownloadCallback(this);
        findViewById(R.id.retry).setOnClickListener(new RetryClickListener(callback));
        findViewById(R.id.exit).setOnClickListener(new ExitClickListener(callback));
        retryDownload(this);
    }

    public void startGame() {
        startActivity(new Intent(this, TMNativeActivity.class));
        finish();
    }

    /**
     * Starts the download on a background thread; a failed download leaves no file behind.
     */
    public static void retryDownload(final TMDownloaderActivity activity) {
        activity.status.setText(R.string.downloading);
        final File target = expansionFile(activity);
        // The file name is appended directly to the resource string, so the server must serve the
        // file under that exact name.
        final String url = activity.getString(R.string.expansion_url) + target.getName();
        activity.download = new Thread(new Runnable() {
            public void run() {
                boolean success = false;
                // Writing to the ".part" file means the target name only appears after a complete
                // transfer and a successful rename.
                File part = new File(target.getPath() + ".part");
                try {
                    // The OBB folder may not exist yet on a fresh install; the result of mkdirs is
                    // not checked, and a missing folder surfaces as a failed write.
                    target.getParentFile().mkdirs();
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                        in.transferTo(out);
                    }
                    // renameTo reports failure by returning false, which also counts as a failed
                    // download.
                    success = part.renameTo(target);
                } catch (Exception e) {
                    Log.e("tmlog", "expansion download failed: " + e);
                }
                // After a successful rename the part file is gone and this does nothing; after a
                // failure it removes the partial data.
                part.delete();
                // Reached once per thread on both paths, so the screen always leaves the
                // downloading state.
                activity.callback.onDownloadFinished(success);
            }
        });
        activity.download.start();
    }
}
