/*
 * View binding for one integration step row: it inflates item_integration_step_cognito, finds its
 * buttons, status texts, progress bar, icons and line views, and keeps them in final fields.
 * Unlike the data-binding classes here, it has no dirty flags or rebind cycle. inflate is the
 * entry point and fails fast when the layout lacks any required child. The two constructors take
 * the same views in different orders and types; inflate uses the one with AppCompatButton
 * parameters.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBindings;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.integration.utils.BlueLineView;
import com.selravik.tradfri.lighting.integration.utils.GreyDottedLine;

public final class IntegrationStepCognitoBinding {
    @NonNull
    public final Button resetButton;
    @NonNull
    public final Button retryButton;
    @NonNull
    public final View circleView;
    /**
     * Declared as View, though inflate supplies a TextView for it.
     */
    @NonNull
    public final View disableText;
    @NonNull
    public final ImageView doneIcon;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView statusDescText;
    @NonNull
    public final TextView statusTitleText;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final BlueLineView blueLineView;
    @NonNull
    public final GreyDottedLine dottedLineView;

    /**
     * Takes plain Button types and puts circleView and disableText before progressBar; both are
     * typed View, so swapping them still compiles without error.
     */
    public IntegrationStepCognitoBinding(LinearLayout rootLayout, Button resetButton,
            Button retryButton, View circleView,
            View disableText, ImageView doneIcon,
            ProgressBar progressBar, TextView statusDescText,
            TextView statusTitleText, BlueLineView blueLineView,
            GreyDottedLine dottedLineView) {
        this.rootLayout = rootLayout;
        this.resetButton = resetButton;
        this.retryButton = retryButton;
        this.circleView = circleView;
        this.disableText = disableText;
        this.doneIcon = doneIcon;
        this.progressBar = progressBar;
        this.statusDescText = statusDescText;
        this.statusTitleText = statusTitleText;
        this.blueLineView = blueLineView;
        this.dottedLineView = dottedLineView;
    }

    @NonNull
    public static IntegrationStepCognitoBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout parameters, and the caller must
        // add the returned root to a container itself.
        View root = inflater.inflate(R.layout.item_integration_step_cognito, parent, false);
        // Holds the id being looked up, so when a lookup fails the error below can name exactly
        // that view.
        int id;
        // A lookup that returns null breaks out of this labelled block, skipping the return and
        // falling through to the exception.
        missingId:
        {
            id = R.id.btn_reset;
            // The casts assume the layout declares these views with matching types; a different
            // type would throw ClassCastException instead of the missing-view error.
            AppCompatButton resetButton = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.btn_reset);
            if (resetButton == null) {
                break missingId;
            }
            id = R.id.btn_retry;
            AppCompatButton retryButton = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.btn_retry);
            if (retryButton == null) {
                break missingId;
            }
            id = R.id.cog_progress;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, R.id.cog_progress);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.iv_circle;
            View circleView = ViewBindings.findChildViewById(root, R.id.iv_circle);
            if (circleView == null) {
                break missingId;
            }
            id = R.id.iv_done;
            ImageView doneIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_done);
            if (doneIcon == null) {
                break missingId;
            }
            id = R.id.tv_cognito_status_desc;
            TextView statusDescText = (TextView) ViewBindings.findChildViewById(root, R.id.tv_cognito_status_desc);
            if (statusDescText == null) {
                break missingId;
            }
            id = R.id.tv_cognito_status_title;
            TextView statusTitleText = (TextView) ViewBindings.findChildViewById(root, R.id.tv_cognito_status_title);
            if (statusTitleText == null) {
                break missingId;
            }
            id = R.id.tv_disable;
            TextView disableText = (TextView) ViewBindings.findChildViewById(root, R.id.tv_disable);
            if (disableText == null) {
                break missingId;
            }
            id = R.id.view_blue_line;
            BlueLineView blueLineView = (BlueLineView) ViewBindings.findChildViewById(root, R.id.view_blue_line);
            if (blueLineView == null) {
                break missingId;
            }
            id = R.id.view_dotted_line;
            GreyDottedLine dottedLineView = (GreyDottedLine) ViewBindings.findChildViewById(root,
                    R.id.view_dotted_line);
            if (dottedLineView == null) {
                break missingId;
            }
            // The argument order matches the second constructor, which is chosen because the
            // buttons are AppCompatButton; the root must be a LinearLayout.
            return new IntegrationStepCognitoBinding((LinearLayout) root, resetButton, retryButton,
                    progressBar, circleView, doneIcon, statusDescText, statusTitleText,
                    disableText, blueLineView, dottedLineView);
        }
        // Reached only after a failed lookup; getResourceName turns the stored id into its
        // resource name for the message.
        final String resourceName = root.getResources().getResourceName(id);
        // A missing view throws NullPointerException instead of returning null, so callers never
        // receive a partly built binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Used by inflate, in the order progressBar, circleView, doneIcon, then the texts and lines,
     * matching the call above.
     */
    public IntegrationStepCognitoBinding(LinearLayout rootLayout, AppCompatButton resetButton,
            AppCompatButton retryButton, ProgressBar progressBar,
            View circleView, ImageView doneIcon,
            TextView statusDescText, TextView statusTitleText,
            TextView disableText, BlueLineView blueLineView,
            GreyDottedLine dottedLineView) {
        this.rootLayout = rootLayout;
        this.resetButton = resetButton;
        this.retryButton = retryButton;
        this.progressBar = progressBar;
        this.circleView = circleView;
        this.doneIcon = doneIcon;
        this.statusDescText = statusDescText;
        this.statusTitleText = statusTitleText;
        this.disableText = disableText;
        this.blueLineView = blueLineView;
        this.dottedLineView = dottedLineView;
    }
}
