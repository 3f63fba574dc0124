/*
 * Broadcast receiver that handles each broadcast carrying extras by checking whether the active
 * network is connected. It stores the opposite as BritetoApp's offline flag and posts a
 * NetworkAvailabilityChanged event on the default EventBus. Broadcasts without extras are ignored,
 * and any exception is only printed.
 */
package ru.briteto.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;

import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.busevents.NetworkAvailabilityChanged;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent){
		try {
			if(intent != null && intent.getExtras() != null) {
				ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = manager.getActiveNetworkInfo();

				boolean network_available = false;
				if(ni != null && ni.getState()==NetworkInfo.State.CONNECTED)
					network_available = true;
				BritetoApp.setIsOffline(!network_available);
				EventBus.getDefault().post(new NetworkAvailabilityChanged(network_available));
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
