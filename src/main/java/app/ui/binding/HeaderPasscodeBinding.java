package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.selravik.tradfri.lighting.R;

/**
 * A header row (item_integration_step_header): its root, the image it shows (a text in the country
 * list) and the image's container.
 */
public final class HeaderPasscodeBinding {
    public final LinearLayout rootView;
    public final View headerImage;
    public final LinearLayout imageContainer;

    public HeaderPasscodeBinding(LinearLayout rootView, View headerImage, LinearLayout imageContainer) {
        this.rootView = rootView;
        this.headerImage = headerImage;
        this.imageContainer = imageContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public ImageView getImageView() {
        return (ImageView) headerImage;
    }

    @NonNull
    public static HeaderPasscodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.item_integration_step_header, parent, false);
        return new HeaderPasscodeBinding(root, ViewBindings.findChildViewById(root, R.id.iv_header), root);
    }
}
