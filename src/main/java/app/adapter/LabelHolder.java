/*
 * Wraps an included layout's root, header and label views as one list row, and sets the label from
 * a string resource, using the same text as its content description.
 */
package app.adapter;

import app.ui.BaseViewHolder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.devicelist2.MultiViewAdapter;
import app.ui.IncludedLayouts;

/**
 * Generic ViewHolder that displays a header + label text row.
 */
public final class LabelHolder extends BaseViewHolder {

    public final MultiViewAdapter presenter;
    public final TextView headerText;
    public final TextView labelText;

    public LabelHolder(MultiViewAdapter presenter, IncludedLayouts includedLayouts) {
        // The included root must be a LinearLayout, and the header and label views must be
        // TextViews.
        super((LinearLayout) includedLayouts.root);
        this.presenter = presenter;
        this.headerText = (TextView) includedLayouts.headerView;
        this.labelText = (TextView) includedLayouts.labelView;
    }

    public final void setLabelFromResource(int resId) {
        MultiViewAdapter adapter = this.presenter;
        // The adapter's helper field must be a Context.
        Context adapterContext = (Context) adapter.helper;
        String str = adapterContext.getString(resId);
        this.labelText.setText(str);
        this.labelText.setContentDescription(adapterContext.getString(resId));
    }
}
