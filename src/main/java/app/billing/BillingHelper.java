/*
 * Wraps the Play Store in-app billing service for one app package, using API version 3. connect
 * binds to the service. Once the binding is made, it stores the service stub and calls the
 * SetupListener. Product lookup, purchase listing and purchase launching all use that stored stub
 * and throw if it is still null. They must therefore be called only after onSetupFinished, and
 * they fail again after a disconnect clears the stub. RemoteExceptions are wrapped in plain
 * Exceptions.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class BillingHelper {

    /**
     * Notified from onServiceConnected, after service has been set.
     */
    public final SetupListener listener;

    public BillingHelper(SetupListener listener) {
        this.listener = listener;
    }

    public interface SetupListener {

        /**
         * Called whenever the billing connection has been established.
         */
        void onSetupFinished();
    }

    /**
     * Created anew on every connect call, and the same object is passed to bindService.
     */
    public ServiceConnection connection;
    /**
     * Set from bindService's return value; left unchanged when Play services or the billing
     * service are missing.
     */
    public boolean bound;
    /**
     * Null until the binding is made, and null again after the service disconnects; each billing
     * call below checks it first.
     */
    public IInAppBillingService service;

    /**
     * Parses skuString as a run of entries, each wrapped as #1#sku#F#, and queries their in-app
     * details. It returns one ProductDetails per returned JSON entry; a non-zero response code
     * yields an empty list.
     */
    public ArrayList<ProductDetails> getProductDetails(String skuString) throws Exception {
        if(service == null) {
            throw new Exception("billing service not set up.");
        }

        ArrayList<ProductDetails> rc =new ArrayList<ProductDetails>();
        try {
            ArrayList<String> skus =new ArrayList<String>();
            int start;
            int end;

            boolean found=true;

            // Example: "#1#a#F##1#b#F#" gives a, leaving "#1#b#F#", which gives b; then no marker
            // is left and the loop ends. Parsing also stops when a #F# comes before the next #1#.
            while(found) {
                found=false;
                start=skuString.indexOf("#1#");
                if (start>=0) {
                    end=skuString.indexOf("#F#");
                    if (end>=0) {
                        if (end>start) {
                            String MySku=skuString.substring(start+3,end);
                            skus.add(MySku);
                            skuString=skuString.substring(end+3,skuString.length());
                            found=true;
                        }
                    }
                }
            }

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skus);

            // Passes API version 3, the package name and the in-app item type, with the product
            // ids in ITEM_ID_LIST.
            Bundle skuDetails = service.getSkuDetails(3, "com.aerofly.aerofly2android", "inapp", querySkus);

            int response = skuDetails.getInt("RESPONSE_CODE");

            if (response == 0) { // success
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                for (String thisResponse : responseList) {
                    ProductDetails pd = new ProductDetails();
                    // getString throws JSONException if a key is missing, so the caller gets that
                    // exception instead of a partial list.
                    JSONObject object = new JSONObject(thisResponse);

                    pd.title = object.getString("title");
                    pd.price = object.getString("price");

                    String mt = object.getString("type");
                    String md=object.getString("description");

                    pd.priceAmountMicros=object.getString("price_amount_micros");
                    String cc=object.getString("price_currency_code");

                    pd.productId=object.getString("productId");

                    rc.add(pd);
                }
            }
        }
        catch (RemoteException e) {
            throw new Exception(e);

        }
        return rc;
    }

    /**
     * Returns owned in-app items keyed by SKU, each mapped to {purchase data JSON, signature}. The
     * three returned lists are read in step by index. A non-zero response yields an empty map, and
     * a repeated SKU keeps its last entry.
     */
    public Map<String, String[]> getPurchases() throws Exception {
        if(service == null) {
            throw new Exception("billing service not set up.");
        }

        try {
            // The null continuation token asks for the first page, and no further pages are
            // requested.
            Bundle ownedItems = service.getPurchases(3, "com.aerofly.aerofly2android", "inapp", null);

            Map<String, String[]> rc = new HashMap<String, String[]>();

            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    rc.put(ownedSkus.get(i),new String[] { purchaseDataList.get(i), signatureList.get(i) });
                }
            }
            return rc;
        } catch (RemoteException e) {
            throw new Exception(e);
        }
    }


    /**
     * Setup finishes asynchronously: the methods that need service can be used only after the
     * listener fires.
     */
    public void connect(Activity parentActivity) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is converted before the listener is told, so listener code can
                // already call the other methods.
                BillingHelper.this.service = IInAppBillingService.Stub.asInterface(service);

                listener.onSetupFinished();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                BillingHelper.this.service = null;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limits the intent to the Play Store package so that only its billing service resolves.
        serviceIntent.setPackage("com.android.vending");

        // check for Google Play services on device
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(parentActivity, 12451000);
        // A non-zero result means Play services are missing or unusable. The library's error
        // dialog is shown and no binding is tried, so the listener is not called.
        if(resultCode != 0) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, parentActivity, 0);

            dialog.show();
        } else {
            // play services found, see if we can bind to the billing service
            if(parentActivity.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
                Log.e("tmlog", "Billing service not available on this device.");
            } else {
                // bind returns true if service binding was possible
                bound = parentActivity.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Checks that in-app billing is supported, then asks for a buy intent for productId and starts
     * it. The purchase result comes back to parentActivity's onActivityResult with requestCode.
     */
    public void launchPurchaseFlow(Activity parentActivity, int requestCode, String productId) throws Exception {
        if(service == null) {
            throw new Exception("billing service not set up.");
        }

        try {
            // need to test if we're able to make inapp-purchases
            int response = service.isBillingSupported(3, "com.aerofly.aerofly2android", "inapp");
            if (response == 0) {	// everything should be fine
                // productId is also passed as the last argument, the developer payload.
                Bundle buyIntentBundle = service.getBuyIntent(3, "com.aerofly.aerofly2android",
                        productId, "inapp", productId);

                if(buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    parentActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);

                } else {
                    throw new Exception("Could not create billing intent for inapp purchase: " + productId);
                }
            } else {
                throw new Exception("billing API 3 is not supported");
            }
        } catch (IntentSender.SendIntentException e) {
            Log.e("tmlog", "could not send buy request");
            throw new Exception(e);
        } catch (RemoteException e) {
            Log.e("tmlog", "remote exception while trying to send buy request");
            throw new Exception(e);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
}
