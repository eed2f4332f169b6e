/*
 * Provides one lazily created, shared holder of two Retrofit service proxies, each built with a
 * Gson converter against its own fixed base URL; callers get it through getInstance and use the
 * public service fields directly.
 */
package com.selravik.tradfri.lighting.shared.manager;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import app.data3.AuthCodeService;
import app.data3.OAuthService;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClients {
    public static ApiClients instance;

    /**
     * Field initializers run on every construction, so each ApiClients object builds its own
     * Retrofit instances; getInstance reuses a single object.
     */
    public final OAuthService oneTrustApi =
            new Retrofit.Builder()
                    .baseUrl("https://app-de.onetrust.com")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(OAuthService.class);

    public final AuthCodeService googleApi =
            new Retrofit.Builder()
                    .baseUrl("https://www.google.com/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AuthCodeService.class);


    public ApiClients() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
    }

    /**
     * Synchronized so that racing first calls create only one instance.
     */
    public static synchronized ApiClients getInstance()
            throws KeyManagementException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException {
        if (null == instance) {
            instance = new ApiClients();
        }
        return instance;
    }

}
