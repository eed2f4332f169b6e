/*
 * Wraps a group of views in a RelativeLayout that can block them. When
 * LightingUtils.isVersionNewer holds for the app's AppDataManager and a key, a blank view is
 * stacked over the children and answers taps with a gateway-update toast; otherwise any such cover
 * is removed. The key comes from the first styleable attribute and is applied once inflation ends,
 * and updateOverlay can be called again later to add or drop the cover.
 */
package com.selravik.tradfri.lighting.common.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;


import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import app.layout.LightingUtils;

import app.theme.ThemeAttrs;

public class BackwardCompatibilityLayout extends RelativeLayout {

    public final Context appContext;
    public final String attributeText;
    public AppDataManager manager;
    public View overlayView;

    public BackwardCompatibilityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // manager stays null when the application object isn't an LSApplication, and is passed on
        // as is.
        if (context.getApplicationContext() instanceof LSApplication) {
            manager = ((LSApplication) context.getApplicationContext()).getAppDataManager();
        }
        this.appContext = context.getApplicationContext();

        TypedArray ta = context.obtainStyledAttributes(attrs, com.selravik.tradfri.lighting.R.styleable.BackwardCompatibilityLayout, 0, 0);
        attributeText = ta.getString(0);
        ta.recycle();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so the children already exist; without the attribute no cover is
        // added here.
        if (attributeText != null)
            updateOverlay(attributeText);
    }

    public final void updateOverlay(String currentKey) {
        if (LightingUtils.isVersionNewer(manager, currentKey)) {
            // Adds at most one cover, and only when there are children whose ids the align rules
            // can use.
            if (overlayView == null && getChildCount() > 0) {

                // Overlay spanning all children that intercepts their clicks
                overlayView = new View(appContext);
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                params.addRule(RelativeLayout.ALIGN_TOP, getChildAt(0).getId());
                // Vertically the cover spans from the first child's top to the last child's
                // bottom.
                params.addRule(RelativeLayout.ALIGN_BOTTOM, getChildAt(getChildCount() - 1).getId());

                overlayView.setLayoutParams(params);

                overlayView.setOnClickListener(view -> android.widget.Toast.makeText(appContext, com.selravik.tradfri.lighting.R.string.gateway_update_required, android.widget.Toast.LENGTH_SHORT).show());

                // The last index puts it above every other child, so it draws on top and gets
                // their touches first.
                addView(overlayView, getChildCount());
            }
        } else {//remove the overlay
            if (overlayView != null) {
                removeView(overlayView);
                overlayView = null;
            }
        }
    }
}
