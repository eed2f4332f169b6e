/*
 * Clickable span for CookieConsentFragment text, with mode choosing both the click action and the
 * look. Modes 0 and 2 open the data logs dialog through CookieConsentFragment.showDataLogsDialog.
 * Mode 1 and any other value send the host a COOKIES_POLICY_FRAGMENT event, with the same name
 * stored under the FragmentType key. Every mode draws the text underlined, in white except mode 2,
 * which takes color_text_primary from the owner's resources.
 */
package app.gateway2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.support.TextHelpers;
import com.selravik.tradfri.lighting.R;

public final class LinkSpan extends ClickableSpan {
    public final CookieConsentFragment owner;
    public final int mode;

    public LinkSpan(CookieConsentFragment cookieConsentFragment, int i) {
        this.mode = i;
        this.owner = cookieConsentFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CookieConsentFragment.showDataLogsDialog(owner);
                break;
            case 1:
                Bundle withString = TextHelpers.bundleWithString("FragmentType", "COOKIES_POLICY_FRAGMENT");
                owner.host.handleEvent(withString, "COOKIES_POLICY_FRAGMENT");
                return;
            case 2:
                CookieConsentFragment.showDataLogsDialog(owner);
                return;
            default:
                Bundle withString2 = TextHelpers.bundleWithString("FragmentType", "COOKIES_POLICY_FRAGMENT");
                owner.host.handleEvent(withString2, "COOKIES_POLICY_FRAGMENT");
                return;
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // super runs first so the default link styling is applied, and the underline and color set
        // after it then replace that styling.
        switch (mode) {
            case 0:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(Color.WHITE);
                return;
            case 1:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(Color.WHITE);
                return;
            case 2:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                // getColor with a null theme reads the plain color resource; the owner fragment
                // must be attached, because getResources is called on it.
                textPaint.setColor(this.owner.getResources().getColor(R.color.color_text_primary, null));
                return;
            default:
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(true);
                textPaint.setColor(Color.WHITE);
                return;
        }
    }
}
