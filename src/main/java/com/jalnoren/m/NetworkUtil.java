/*
 * Sorts the active connection into one of five integer codes; the two boolean checks are both
 * derived from that one result, so they always agree with it. Each call asks ConnectivityManager
 * for the active network afresh, then splits by transport and, for mobile networks, by radio
 * subtype.
 */
package com.jalnoren.m;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jalnoren.app.App;

/**
 * The network the device is on.
 */
public class NetworkUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;

    /**
     * getActiveNetworkInfo answers null when there is no default network, and getNetworkType
     * treats that as NETWORK_NONE.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        return getNetworkType() != NETWORK_NONE;
    }

    public static boolean isMobileNetwork() {
        int type = getNetworkType();
        // True for 2G, 3G or 4G only; a transport that is not mobile counts as WIFI and is
        // excluded.
        return type != NETWORK_NONE && type != NETWORK_WIFI;
    }

    /** One of the NETWORK_ values; a mobile network newer than 4G counts as 4G. */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any transport that is not mobile, such as Ethernet, is reported as NETWORK_WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            // Every subtype not listed above, including LTE and NETWORK_TYPE_UNKNOWN, lands here.
            default:
                return NETWORK_4G;
        }
    }
}
