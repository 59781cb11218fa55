/*
 * Sends one asynchronous request for the banner slot and, on success, overwrites that slot's
 * cached JSON with the response body, so later reads through AdCacheHelper see the newest answer;
 * a failure is only logged and leaves the old cache in place.
 */
package com.jalnoren.c;

import com.jalnoren.cache.AdCacheHelper;
import com.jalnoren.network.AdApiClient;
import com.jalnoren.utils.LogUtils;
import com.jalnoren.utils.callback.StringCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the ad server for the banner's ad (slot 17) and caches its answer.
 */
public class AdRequestLoader {

    public static final int BANNER_SLOT = 17;

    public static void requestAd(int position) {
        // For example, position 2 requests ad/17?position=2.
        AdApiClient.getInstance().requestUrl("ad/" + BANNER_SLOT + "?position=" + position)
                .enqueue(new StringCallback<String>() {
                    @Override
                    protected void onSuccess(Call<String> call, Response<String> response) {
                        AdCacheHelper.saveCacheData(BANNER_SLOT, response.body());
                    }

                    @Override
                    protected void onFailure(String data) {
                        LogUtils.info("requestAd " + data);
                    }
                });
    }
}
