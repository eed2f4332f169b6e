/*
 * Shared numeric constants; HASH_CODE_RESULT is the multiplier when combining field hash codes.
 */
package com.selravik.tradfri.lighting.util;

/**
 * Common Android Library Constants
 */
public interface CLConstants {

    int HASH_CODE_RESULT = 31;
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int FIVE = 5;
    int CONSTANT_HUNDRED = 100;
    float TEN = 10;

}
