/*
 * Clears the shared "WIFI" switch whenever a received broadcast finds the device's Wi-Fi network
 * present but not connected; it never sets the switch back to true, and every call logs
 * "onReceive".
 */
package com.jalnoren.plugin.videool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.utils.LogUtils;
import com.jalnoren.m.SwitchManager;

public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null info, as on a device without a Wi-Fi network type, leaves the switch as it was.
        if (wifiNetworkInfo != null && !wifiNetworkInfo.isConnected()) {
            SwitchManager.getInstance().setSwitch("WIFI", false);
            LogUtils.logInfo("onReceive false");
        }
        LogUtils.logInfo("onReceive");
    }
}
