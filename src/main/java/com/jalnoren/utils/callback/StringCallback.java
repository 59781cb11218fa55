/*
 * Turns a Retrofit answer into one of two calls. A 2xx response goes to onSuccess with the whole
 * response, and anything else goes to onFailure as a single text.
 */
package com.jalnoren.utils.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A server answer: onSuccess for a successful response, onFailure with the reason otherwise.
 */
public abstract class StringCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            // A non-2xx response becomes its code and message, for example "404 Not Found".
            onFailure(response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A throwable without a message gives the text "null".
        onFailure(String.valueOf(t.getMessage()));
    }

    protected abstract void onSuccess(Call<T> call, Response<T> response);

    protected abstract void onFailure(String data);
}
