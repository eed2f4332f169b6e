/*
 * Single-method callback that hands back one boolean flag, named for whether a debounce occurred.
 */
package com.selravik.tradfri.lighting.shared.manager;

public interface ResultCallback {

  void onResult(boolean isDebounceOccurred);
}
