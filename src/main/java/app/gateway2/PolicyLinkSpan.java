/*
 * Makes a piece of text behave as a link. Tapping it asks the host of the given WelcomeFragment to
 * show a fragment chosen by linkType, and drawing it gives it an underline and the call-to-action
 * color. linkType 0 selects the terms-and-conditions fragment, and any other value selects a
 * second fragment type.
 */
package app.gateway2;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.support.TextHelpers;
import com.selravik.tradfri.lighting.R;
import app.filter2.ActionBarFragment;

public final class PolicyLinkSpan extends ClickableSpan {
    public final int linkType;
    public final WelcomeFragment fragment;

    public PolicyLinkSpan(WelcomeFragment welcomeFragment, int type) {
        super();
        linkType = type;
        fragment = welcomeFragment;
    }

    @Override
    public final void onClick(View widget) {
        int index = linkType;
        ActionBarFragment fragment = this.fragment;
        Bundle bundle;
        // linkType 0 requests the terms fragment, and every other value falls to default. Both
        // branches send the event name TERMS_CONDITIONS_EVENT and differ only in the FragmentType
        // string in the bundle. Nothing is sent while the fragment has no host.
        switch(index) {
            case 0: {
                if(fragment.host != null) {
                    bundle = TextHelpers.bundleWithString("FragmentType", "TERMS_CONDITIONS_FRAGMENT");
                    fragment.host.handleEvent(bundle, "TERMS_CONDITIONS_EVENT");
                }
                break;
            }
            default: {
                if(fragment.host != null) {
                    bundle = TextHelpers.bundleWithString("FragmentType", "CONNEPRIVACY_POLICY_FRAGMENTCT_CLOUD_FRAGMENT");
                    fragment.host.handleEvent(bundle, "TERMS_CONDITIONS_EVENT");
                }
            }

        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        int index = linkType;
        WelcomeFragment fragment = this.fragment;
        // Every linkType gets the same style. super first applies the paint's default link look,
        // and then the underline and the CTA color override it.
        switch(index) {
            case 0:
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(fragment.getContext().getColor(R.color.color_text_CTA));
                return;
            default: {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(fragment.getContext().getColor(R.color.color_text_CTA));
            }

        }
    }
}
