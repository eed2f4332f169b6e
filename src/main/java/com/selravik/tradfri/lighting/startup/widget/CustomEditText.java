/*
 * Edit text that drops its focus when back is pressed before the keyboard handles the key, then
 * passes the key on so normal handling continues.
 */
package com.selravik.tradfri.lighting.startup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
  public CustomEditText(final Context context, final AttributeSet attrs) { super(context, attrs); }

  @Override
  public final boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.clearFocus();
    }
    return super.onKeyPreIme(keyCode, event);
  }
}
