package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.security.KeyPairGenerator;
import java.security.KeyStore;

/**
 * The key storage AppDataManager encrypts the gateway credentials with: the Android key store,
 * holding an RSA key pair under the alias "Tradfri" (made on first use), the log tag, and the
 * broadcaster that tells of data it can no longer decrypt.
 */
public final class ObjectHolder {
    public Object keyStore;
    public final Object tag = ObjectHolder.class.getCanonicalName();
    public final Object broadcaster;

    public ObjectHolder(Context context) {
        broadcaster = LocalBroadcastManager.getInstance(context);
        try {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            if (!store.containsAlias("Tradfri")) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                generator.initialize(new KeyGenParameterSpec.Builder("Tradfri", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).build());
                generator.generateKeyPair();
            }
            keyStore = store;
        } catch (Exception e) {
            Log.e((String) tag, "key store: " + e);
        }
    }
}
