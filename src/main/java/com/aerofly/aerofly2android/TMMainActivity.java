/*
 * Runs the install checks, then asks LicenseChecker for access, whose answer arrives through the
 * Callback methods. allow moves on to TMDownloaderActivity. A refusal or an error shows a
 * MessageDialogFragment whose first argument marks the case: 10 for an error, 11 for a refusal, 12
 * for a refusal that may be retried.
 */
package com.aerofly.aerofly2android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torvelia.check.InstallChecker;

import app.download.MessageDialogFragment;
import store.LicenseChecker;

/**
 * The launcher: counts launches, then checks the licence before the game data is fetched.
 */
public class TMMainActivity extends Activity implements LicenseChecker.Callback {
    public final LicenseChecker licenseChecker = new LicenseChecker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstallChecker.runInstallChecks(this);
        licenseChecker.checkAccess(this);
    }

    public void allow() {
        startActivity(new Intent(this, TMDownloaderActivity.class));
        finish();
    }

    public void dontAllow(String reason) {
        // Only the exact reason "retry" gets id 12 and the retry text; any other reason, null
        // included, gets 11.
        boolean retry = "retry".equals(reason);
        showMessage(retry ? 12 : 11, R.string.unlicensed_dialog_title,
                retry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body);
    }

    /**
     * errorCode is not used; every error shows the same dialog.
     */
    public void applicationError(int errorCode) {
        showMessage(10, R.string.error_dialog_title, R.string.error_dialog_body);
    }

    public void showMessage(int msgId, int title, int message) {
        MessageDialogFragment.newInstance(msgId, getString(title), getString(message))
                .show(getFragmentManager(), "dialog");
    }

    public void handleLicenseResult(boolean retry) {
        // A retry runs the whole licence check again, so a further refusal shows a new dialog;
        // otherwise the store page for this package opens and the launcher closes.
        if (retry) {
            licenseChecker.checkAccess(this);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            finish();
        }
    }

    public void closeActivity() {
        finish();
    }
}
