package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the store's in-app billing service interface (version 3), with the members that
 * BillingHelper calls.
 */
public interface IInAppBillingService extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** 0 when apiVersion and type are supported. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** Product details for the skus under ITEM_ID_LIST. */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** The service side: attaches itself as the binder's local interface. */
    abstract class Stub extends Binder implements IInAppBillingService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
