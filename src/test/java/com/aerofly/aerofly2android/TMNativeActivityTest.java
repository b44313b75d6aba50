/*
 * Before each test it builds a device for TMNativeActivity: a Play services package, a billing
 * intent that resolves and binds to an in-memory BillingService holding two products, and an
 * expansion file. The tests then check the engine calls through the Engine stub's log under the
 * tag "engine", the life of the billing connection, product and purchase queries, a purchase round
 * trip and the error cases. engineCall returns only the most recent engine message, so each
 * assertion checks the last call made.
 */
package com.aerofly.aerofly2android;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.aerofly.aerofly2android.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.*;
import android.os.Bundle;

import java.io.File;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.billing.*;
import store.BillingService;

@RunWith(RobolectricTestRunner.class)
public class TMNativeActivityTest {
    /**
     * This is what the Engine stub logs for PURCHASE_CANCELLED: the "inappresult " prefix followed
     * by the constant.
     */
    static final String CANCELLED = "inappresult #B#C110-cancelled#E#";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance per method, so each test starts with an empty catalogue
     * and no purchases.
     */
    BillingService store = new BillingService(app);
    ActivityController<TMNativeActivity> controller;

    // The device: Play services installed, the store's billing service resolvable and bound to the stand-in.
    @Before
    public void device() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 12451000;
        // Installing the package makes getPackageInfo find it, which lets the Play services check
        // pass and billing bind.
        shadowOf(app.getPackageManager()).installPackage(gms);
        // The intent's action and package must match the intent BillingHelper binds with, or
        // neither the resolve entry nor the bind target would apply.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // The service handed back is the BillingService itself; being a Stub, it attaches itself
        // as the binder's local interface, so asInterface returns the same object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), store);
        // The micros amount is the price times one million: 1.99 gives 1990000 and 2.99 gives
        // 2990000.
        store.addProduct("a", "Plane A", "First plane", "1,99 €", 1990000, "EUR");
        store.addProduct("b", "Plane B", "Second plane", "2,99 €", 2990000, "EUR");
        // With the file present, onCreate mounts it instead of showing the missing-file dialog.
        presentExpansionFile();
    }

    TMNativeActivity start() {
        // setup takes the activity through create, start and resume, and the idle runs the posted
        // work, including the service connection callback and any dialog.
        controller = Robolectric.buildActivity(TMNativeActivity.class).setup();
        idle();
        return controller.get();
    }

    static String engineCall() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("engine");
        // Takes the last logged engine message and throws if the engine has not been called yet.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void expansionFileIsHandedToEngine() throws Exception {
        // Deletes the file that device() wrote, so the first start shows the missing-file dialog.
        File obb = expansionFile();
        TMNativeActivity activity = start();
        assertEquals(activity.getString(R.string.obb_missing_title), shadowOf(dialog()).getTitle().toString());
        press(BUTTON_NEGATIVE);
        // Pressing Quit on that dialog still calls the engine, with "error" given as both the path
        // and the folder.
        assertEquals("obbmountpath error error ", engineCall());
        assertTrue(activity.isFinishing());

        obb = presentExpansionFile();
        start();
        // With the file back, the engine receives its real path and the folder that contains it.
        assertEquals("obbmountpath " + obb.getPath() + " " + obb.getParent() + " ", engineCall());
    }

    @Test
    public void billingConnectsUnlessPlayServicesMissing() {
        TMNativeActivity activity = start();
        assertTrue(activity.billingHelper.bound);
        assertNotNull(activity.billingHelper.service);
        controller.destroy();
        // destroy runs onDestroy, which must unbind the same connection that was bound.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(activity.billingHelper.connection));

        // Without the Play services package the check fails, so an error dialog is shown and no
        // bind happens.
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        activity = start();
        assertEquals("Google Play services is missing.", shadowOf(dialog()).getMessage().toString());
        assertFalse(activity.billingHelper.bound);
        assertNull(activity.billingHelper.service);
    }

    @Test
    public void productDetailsAndPurchasesComeFromStore() throws Exception {
        // Purchases are added before start so the service already holds them when the helper
        // queries it.
        store.addPurchase("a", "{\"productId\":\"a\"}", "sig-a");
        store.addPurchase("b", "{\"productId\":\"b\"}", "sig-b");
        BillingHelper helper = start().billingHelper;
        ArrayList<ProductDetails> details = helper.getProductDetails("#1#a#F##1#b#F#");
        assertEquals(2, details.size());
        assertEquals("a", details.get(0).productId);
        assertEquals("Plane A", details.get(0).title);
        assertEquals("1,99 €", details.get(0).price);
        // The micros amount comes back as a string, not as a number.
        assertEquals("2990000", details.get(1).priceAmountMicros);

        Map<String, String[]> owned = helper.getPurchases();
        assertEquals(2, owned.size());
        // getPurchases maps each sku to its purchase data and signature, in that order.
        assertArrayEquals(new String[] {"{\"productId\":\"b\"}", "sig-b"}, owned.get("b"));
    }

    @Test
    public void purchaseGoesThroughStoreToEngine() {
        TMNativeActivity activity = start();
        activity.buyProduct("a", "Buy Plane A", "Buy it?");
        assertEquals("Buy Plane A", shadowOf(dialog()).getTitle().toString());
        // Buy starts the purchase flow, which launches the store's PendingIntent as an intent
        // sender; sending it shows the intent the stub built from Uri.fromParts("sku", "a", null).
        press(BUTTON_POSITIVE);
        shadowOf(activity).getLastIntentSenderRequest().send();
        assertEquals("sku:a", shadowOf(app).getNextStartedActivity().getDataString());
        // A cancelled result with no data is reported to the engine as cancelled.
        shadowOf(activity).callOnActivityResult(TMNativeActivity.PURCHASE_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals(CANCELLED, engineCall());

        shadowOf(activity).callOnActivityResult(TMNativeActivity.PURCHASE_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"a\"}"));
        assertEquals("inappresult #B#{\"productId\":\"a\"}#E#", engineCall());

        activity.buyProduct("a", "Buy Plane A", "Buy it?");
        // Declining the confirmation reports a cancellation without contacting the store.
        press(BUTTON_NEGATIVE);
        assertEquals(CANCELLED, engineCall());
    }

    @Test
    public void billingRules() throws Exception {
        TMNativeActivity activity = start();
        // The store returns details only for the products this list names in the catalogue, and
        // here that is one.
        assertEquals(1, activity.billingHelper.getProductDetails("#1#a#F##F#b#1#").size());

        activity.buyProduct("zzz", "Buy", "Buy it?");
        // The stub answers code 4 for a sku outside the catalogue, so the flow cannot start and
        // the engine gets the cancelled result.
        press(BUTTON_POSITIVE);
        assertEquals(CANCELLED, engineCall());

        // This replacement answers code 6 with no DETAILS_LIST, and the helper turns that into an
        // empty list.
        activity.billingHelper.service = new BillingService(app) {
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", 6);
                return result;
            }
        };
        assertTrue(activity.billingHelper.getProductDetails("#1#a#F#").isEmpty());

        // A helper that was never connected has no service, and the query fails with this message.
        Exception e = assertThrows(Exception.class, () -> new BillingHelper(null).getPurchases());
        assertEquals("billing service not set up.", e.getMessage());
    }
}
