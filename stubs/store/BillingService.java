/*
 * getPurchases here ignores type and continuationToken and returns every added purchase in one
 * bundle with no INAPP_CONTINUATION_TOKEN, whereas the store's version 3 service splits long
 * purchase lists into pages linked by that token.
 */
package store;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.vending.billing.IInAppBillingService;

/**
 * Stand-in for the store's in-app billing service (version 3): answers from the catalogue it is
 * given. It owns nothing unless addPurchase is called, and a buy it hands out is never paid.
 */
public class BillingService extends IInAppBillingService.Stub {
    public final Context context;
    public final Map<String, String> catalogue = new LinkedHashMap<String, String>();
    public final ArrayList<String> ownedSkus = new ArrayList<String>();
    public final ArrayList<String> purchaseData = new ArrayList<String>();
    public final ArrayList<String> signatures = new ArrayList<String>();

    public BillingService(Context context) {
        this.context = context;
    }

    public void addProduct(String sku, String title, String description, String price, long priceMicros,
                           String currency) throws JSONException {
        catalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
                .put("price_amount_micros", priceMicros).put("price_currency_code", currency)
                .put("title", title).put("description", description).toString());
    }

    public void addPurchase(String sku, String data, String signature) {
        ownedSkus.add(sku);
        purchaseData.add(data);
        signatures.add(signature);
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            if (catalogue.containsKey(sku))
                details.add(catalogue.get(sku));
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(ownedSkus));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchaseData));
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
        return result;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        if (!catalogue.containsKey(sku)) {
            result.putInt("RESPONSE_CODE", 4);
            return result;
        }
        Intent buy = new Intent("com.android.vending.billing.PURCHASE", Uri.fromParts("sku", sku, null))
                .setPackage("com.android.vending");
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
