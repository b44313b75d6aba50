/*
 * Click listener that asks TMDownloaderActivity to retry the download, passing the activity held
 * by the DownloadCallback given at construction.
 */
package app.download;

import android.view.View;

import com.aerofly.aerofly2android.TMDownloaderActivity;
import com.aerofly.aerofly2android.TMDownloaderActivity.DownloadCallback;

public class RetryClickListener implements View.OnClickListener {
    public final DownloadCallback host;

    public RetryClickListener(DownloadCallback downloadCallback) {
        this.host = downloadCallback;
    }

    public void onClick(View v)
    {
        TMDownloaderActivity.retryDownload(host.activity);
    }
}
