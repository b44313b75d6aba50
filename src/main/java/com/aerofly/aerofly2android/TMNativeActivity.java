/*
 * On create, passes the expansion file's path and folder to the engine when the file is present,
 * and otherwise shows a missing-file dialog with id 0. It then connects BillingHelper with itself
 * as listener, and unbinds that connection on destroy if it was bound. A purchase takes two steps:
 * buyProduct stores productId and shows a confirmation dialog with id 1, and startPurchaseFlow
 * launches the store flow for the stored id under PURCHASE_REQUEST. The outcome reaches the engine
 * through inappresult, either as the purchase data between #B# and #E# or as PURCHASE_CANCELLED.
 */
package com.aerofly.aerofly2android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

import app.billing.BillingHelper;
import app.billing.BillingKeys;
import app.download.MessageDialogFragment;
import engine.Engine;

/**
 * Hosts the game engine: hands it the expansion file and carries its in-app purchases.
 */
public class TMNativeActivity extends Activity implements BillingHelper.SetupListener {
    public static final int PURCHASE_REQUEST = 10001;
    public static final String PURCHASE_CANCELLED = "#B#C110-cancelled#E#";

    public BillingHelper billingHelper;
    /**
     * Set by buyProduct and read by startPurchaseFlow, so the confirmation must come between them.
     */
    public String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File obb = TMDownloaderActivity.expansionFile(this);
        if (obb.exists())
            obbmountpath(obb.getPath(), obb.getParent(), BillingKeys.keySuffix);
        else
            MessageDialogFragment.newInstance(0, getString(R.string.obb_missing_title),
                    getString(R.string.obb_missing_body)).show(getFragmentManager(), "dialog");

        billingHelper = new BillingHelper(this);
        billingHelper.connect(this);
    }

    @Override
    protected void onDestroy() {
        // Android's unbindService throws for a connection that was never bound, so the unbind is
        // skipped when setup did not bind.
        if (billingHelper.bound)
            unbindService(billingHelper.connection);
        super.onDestroy();
    }

    public void onSetupFinished() {
        Log.i("tmlog", "billing service connected");
    }

    public void obbmountpath(String path, String folder, String key) {
        Engine.obbmountpath(path, folder, key);
    }

    public void inappresult(String result) {
        Engine.inappresult(result);
    }

    // The engine asks to buy a product: confirm first.
    public void buyProduct(String productId, String title, String message) {
        this.productId = productId;
        MessageDialogFragment.newInstance(1, title, message).show(getFragmentManager(), "dialog");
    }

    public void startPurchaseFlow() {
        try {
            billingHelper.launchPurchaseFlow(this, PURCHASE_REQUEST, productId);
        } catch (Exception e) {
            Log.e("tmlog", "purchase failed: " + e);
            inappresult(PURCHASE_CANCELLED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to no purchase and are ignored.
        if (requestCode != PURCHASE_REQUEST)
            return;
        // A missing RESPONSE_CODE extra reads as 0 and counts as success; data {"productId":"a"}
        // reaches the engine as #B#{"productId":"a"}#E#.
        if (resultCode == RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", 0) == 0)
            inappresult("#B#" + data.getStringExtra("INAPP_PURCHASE_DATA") + "#E#");
        else
            inappresult(PURCHASE_CANCELLED);
    }
}
