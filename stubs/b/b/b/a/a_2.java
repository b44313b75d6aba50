package b.b.b.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the store's in-app billing service interface (version 3), under the names that
 * BillingHelper calls.
 */
public interface a_2 extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** Billing supported: 0 when apiVersion and type are. */
    int a(int apiVersion, String packageName, String type) throws RemoteException;

    /** Product details for the skus under ITEM_ID_LIST. */
    Bundle a(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

    /** Owned purchases. */
    Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** Buy intent for a sku. */
    Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** The service side: attaches itself as the binder's local interface. */
    abstract class a_3 extends Binder implements a_2 {
        public a_3() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public static a_2 a(IBinder binder) {
            return new a_4(binder);
        }

        /** The client side: passes each call to the service behind the binder. */
        public static class a_4 implements a_2 {
            public final IBinder remote;
            public final a_2 target;

            public a_4(IBinder remote) {
                this.remote = remote;
                this.target = (a_2) remote.queryLocalInterface(DESCRIPTOR);
            }

            public IBinder asBinder() {
                return remote;
            }

            public int a(int apiVersion, String packageName, String type) throws RemoteException {
                return target.a(apiVersion, packageName, type);
            }

            public Bundle a(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException {
                return target.a(apiVersion, packageName, type, skus);
            }

            public Bundle a(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
                return target.a(apiVersion, packageName, type, continuationToken);
            }

            public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
                return target.a(apiVersion, packageName, sku, type, developerPayload);
            }
        }
    }
}
