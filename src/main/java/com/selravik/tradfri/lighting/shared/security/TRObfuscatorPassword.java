/*
 * Declares an empty class that @Keep protects from removal or renaming during code shrinking.
 */
package com.selravik.tradfri.lighting.shared.security;

import androidx.annotation.Keep;

@Keep
public class TRObfuscatorPassword {
}
