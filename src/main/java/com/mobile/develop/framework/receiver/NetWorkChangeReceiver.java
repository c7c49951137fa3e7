/*
 * Relays connectivity-change broadcasts to registered listeners. Listeners register through the
 * static setter into one set that every receiver instance shares. On each connectivity broadcast,
 * the receiver walks that set and calls each listener's callback.
 */
package com.mobile.develop.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class NetWorkChangeReceiver extends BroadcastReceiver {

	/**
	 * The set is backed by a WeakHashMap, so it holds listeners weakly and an entry drops out once
	 * nothing else references it. Adding the same listener twice keeps a single entry.
	 */
	private static Set<NetworkChangeInterface> networkChangeInterfaces = Collections.newSetFromMap(new WeakHashMap<NetWorkChangeReceiver.NetworkChangeInterface, Boolean>());
	public static void setNetworkChangeInterface(NetworkChangeInterface nci) {
		networkChangeInterfaces.add(nci);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			//转发通知
			Iterator<NetworkChangeInterface> iterator = networkChangeInterfaces.iterator();
			while (iterator.hasNext()) {
				NetworkChangeInterface nci = iterator.next();
				if(nci != null)
				{
					nci.doNetworkChange();
				}else{
					iterator.remove();
				}
			}

		}
	}
	public interface NetworkChangeInterface{
		public void doNetworkChange();
	}

}
