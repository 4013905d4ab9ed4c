package com.brinotor.Retrofit;

import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Builds the one Retrofit client the app talks to the restaurant server with.
 */
public class Api {

    /**
     * The server's address: the one setting for it. Its default is the stub server from stubs/ on
     * this machine.
     */
    public static String BASE_URL = "http://127.0.0.1:8765";

    private static ApiInterface client;
    private static String clientUrl;

    public static ApiInterface getClient() {
        // Rebuilt only when the address setting changes.
        if (client == null || !BASE_URL.equals(clientUrl)) {
            clientUrl = BASE_URL;
            client = new RestAdapter.Builder()
                    .setEndpoint(BASE_URL)
                    .setConverter(new GsonConverter(new GsonBuilder().create()))
                    .build()
                    .create(ApiInterface.class);
        }
        return client;
    }
}
