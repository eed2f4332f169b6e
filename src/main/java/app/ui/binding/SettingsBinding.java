package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.FirmwareUpdateViewModel;

/**
 * The settings screen's views: the manage-devices header with its count and category list, one
 * row a setting (firmware, language, explore online, need help, integrations, what's new, legal,
 * disconnect, clear all settings, add device), the app version and the filing number.
 */
public abstract class SettingsBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final RelativeLayout manageDevicesLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View line;
    public final RecyclerView recyclerView;
    public final Button sixthItemLayout;
    public final LinearLayout title;
    public final ImageView iconView;
    public final TextView valueView;
    public final TextView versionText;
    public final LinearLayout integrationLayout;
    public final LinearLayout secondItemLayout;
    public final LinearLayout fifthItemLayout;
    public final LinearLayout thirdItemLayout;
    public final LinearLayout firstItemLayout;
    public final RelativeLayout footerLayout;
    public final TextView header;
    public final ProgressBar progressBar;
    public final TextView supportText;
    public final LinearLayout fourthItemLayout;
    public FirmwareUpdateViewModel viewModel;

    public SettingsBinding(DataBindingComponent bindingComponent, View root, RelativeLayout manageDevicesLayout,
            TextView titleView, TextView subtitleView, View line, RecyclerView recyclerView, Button sixthItemLayout,
            LinearLayout title, ImageView iconView, TextView valueView, TextView versionText, LinearLayout integrationLayout,
            LinearLayout secondItemLayout, LinearLayout fifthItemLayout, LinearLayout thirdItemLayout,
            LinearLayout firstItemLayout, RelativeLayout footerLayout, TextView header, ProgressBar progressBar,
            TextView supportText, LinearLayout fourthItemLayout) {
        super(bindingComponent, root, 5);
        this.manageDevicesLayout = manageDevicesLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.line = line;
        this.recyclerView = recyclerView;
        this.sixthItemLayout = sixthItemLayout;
        this.title = title;
        this.iconView = iconView;
        this.valueView = valueView;
        this.versionText = versionText;
        this.integrationLayout = integrationLayout;
        this.secondItemLayout = secondItemLayout;
        this.fifthItemLayout = fifthItemLayout;
        this.thirdItemLayout = thirdItemLayout;
        this.firstItemLayout = firstItemLayout;
        this.footerLayout = footerLayout;
        this.header = header;
        this.progressBar = progressBar;
        this.supportText = supportText;
        this.fourthItemLayout = fourthItemLayout;
    }
}
