// Stand-in for Google Play's in-app billing service interface, version 3: not Google's library.
// It holds the calls that the manager makes, and a Stub that a store answers in the same process.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
			throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken)
			throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A binder from another process gives null here, where AIDL's asInterface wraps it in
			// a proxy.
			return (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
