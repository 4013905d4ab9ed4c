package com.brinotor.Retrofit;

import com.google.gson.Gson;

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

    public static ApiInterface getClient() {
        if (client == null) {
            client = new RestAdapter.Builder()
                    .setEndpoint(BASE_URL)
                    .setConverter(new GsonConverter(new Gson()))
                    .build()
                    .create(ApiInterface.class);
        }
        return client;
    }
}
