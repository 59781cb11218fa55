package com.jalnoren.network;

import com.jalnoren.app.App;
import com.jalnoren.bean.ThirdPartyADBean;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The maker's ad and content server, at the address of the meta-data AD_SERVER_URL. Paths are
 * resolved against that address; full addresses are requested as they are.
 */
public class AdApiClient {

    interface Api {
        @GET
        Call<String> requestUrl(@Url String url);

        @GET
        Call<ThirdPartyADBean> getThirdPartyAd(@Url String url);
    }

    private static AdApiClient instance;

    private final String baseUrl;
    private final Api api;

    private AdApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        // Scalars comes first, so Call<String> is read as plain text; Gson reads the bean.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    /** The client for the server address set now. */
    public static synchronized AdApiClient getInstance() {
        // Read on every call; a changed address builds a new client, and Calls made earlier keep
        // the old one. Retrofit rejects a base address whose path does not end in "/".
        String baseUrl = App.get().metaData.getString("AD_SERVER_URL");
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new AdApiClient(baseUrl);
        }
        return instance;
    }

    public Call<String> requestUrl(String url) {
        return api.requestUrl(url);
    }

    public Call<ThirdPartyADBean> getThirdPartyAd(String url) {
        return api.getThirdPartyAd(url);
    }
}
