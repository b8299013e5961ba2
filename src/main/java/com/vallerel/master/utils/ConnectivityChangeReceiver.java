/*
 * BroadcastReceiver that, on every broadcast it receives, asks AppUtil.isNetworkAvailable for the
 * current state and passes the answer to the single listener given at construction. It ignores the
 * intent, so which broadcasts reach it depends on how it is registered.
 */
package com.vallerel.master.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener, on each connectivity broadcast, whether the network is available.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private final ConnectivityReceiverListener listener;

    public ConnectivityChangeReceiver(ConnectivityReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onNetworkConnectionChanged(AppUtil.isNetworkAvailable(context));
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
