package com.selravik.tradfri.lighting.ipso;

import java.io.Serializable;

/**
 * The key pair of a cloud certificate (key 9097). The app only hands the certificate JSON on to
 * the gateway, so no member of it is read.
 */
public class KeyPair implements Serializable {
}
