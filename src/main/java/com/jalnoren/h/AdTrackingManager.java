/*
 * Sends a fire-and-forget request to a tracking address through the shared API client; the answer
 * is ignored, and a failure is only logged with its address and never retried.
 */
package com.jalnoren.h;

import com.jalnoren.network.AdApiClient;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.callback.StringCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reports an ad's impression or click by requesting its tracking address.
 */
public class AdTrackingManager {

    private static final AdTrackingManager INSTANCE = new AdTrackingManager();

    public static AdTrackingManager getInstance() {
        return INSTANCE;
    }

    /**
     * url is final so the anonymous callback can read it when it logs a failure.
     */
    public void report(final String url) {
        AdApiClient.getInstance().requestUrl(url).enqueue(new StringCallback<String>() {
            @Override
            protected void onSuccess(Call<String> call, Response<String> response) {
            }

            @Override
            protected void onFailure(String data) {
                LogUtils.info("report " + url + " " + data);
            }
        });
    }
}
