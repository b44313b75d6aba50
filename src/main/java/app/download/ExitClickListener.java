/*
 * Click listener that finishes the activity held by the DownloadCallback it was built with,
 * closing that screen.
 */
package app.download;

import android.view.View;

import com.aerofly.aerofly2android.TMDownloaderActivity.DownloadCallback;

public class ExitClickListener implements View.OnClickListener {
    public final DownloadCallback host;

    public ExitClickListener(DownloadCallback downloadCallback) {
        this.host = downloadCallback;
    }

    public void onClick(View v)
    {
        host.activity.finish();
    }
}
