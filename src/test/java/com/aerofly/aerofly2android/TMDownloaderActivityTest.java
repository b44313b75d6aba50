/*
 * Drives TMDownloaderActivity first with nothing listening, then with a local HTTP server on port
 * 18080. It checks the status text, the bytes on disk and which activity starts next.
 * finishDownload joins the download thread before idling the main looper, so the callback posted
 * through runOnUiThread has run before the assertions.
 */
package com.aerofly.aerofly2android;

import static com.aerofly.aerofly2android.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TMDownloaderActivityTest {

    static void finishDownload(TMDownloaderActivity activity) throws InterruptedException {
        // The join must come first; the callback is only posted to the main looper when the thread
        // ends.
        activity.download.join();
        idle();
    }

    static void assertGameStarted(Activity activity) {
        assertEquals(TMNativeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * With no server the fetch fails, so the screen must show download_failed.
     */
    static TMDownloaderActivity startWithoutServer() throws InterruptedException {
        TMDownloaderActivity activity = Robolectric.buildActivity(TMDownloaderActivity.class).setup().get();
        finishDownload(activity);
        assertEquals(activity.getString(R.string.download_failed), activity.status.getText().toString());
        return activity;
    }

    @Test
    public void failedDownloadRetriesFromServer() throws Exception {
        // Sets up shared storage and deletes any file left by an earlier test before the activity
        // looks for it.
        File obb = expansionFile();
        TMDownloaderActivity activity = startWithoutServer();
        // A failed download leaves no file under the target name.
        assertFalse(obb.exists());

        byte[] body = "expansion data".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
        // The path is "/" plus the file name, the same name retryDownload appends to the URL.
        server.createContext("/" + obb.getName(), exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            activity.findViewById(R.id.retry).performClick();
            finishDownload(activity);
        } finally {
            // Stopping in finally frees the port even when the download or the join throws.
            server.stop(0);
        }
        assertArrayEquals(body, Files.readAllBytes(obb.toPath()));
        assertGameStarted(activity);
    }

    @Test
    public void exitFinishes() throws Exception {
        expansionFile();
        TMDownloaderActivity activity = startWithoutServer();
        activity.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void presentFileGoesStraightToGame() throws Exception {
        // A one-byte file is enough, because onCreate only checks that the file exists.
        presentExpansionFile();
        assertGameStarted(Robolectric.buildActivity(TMDownloaderActivity.class).setup().get());
    }
}
