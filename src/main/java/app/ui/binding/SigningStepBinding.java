/*
 * Plain view holder for one sign-in step row, built without the data-binding base. inflate()
 * inflates the row layout without attaching it and passes the root to bind(). bind() looks up nine
 * required child views in order and builds the holder only when all are found. If any lookup
 * returns null, it throws NullPointerException naming that view's resource. The getters return the
 * same views under other names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.devicegroup.DeviceGroups;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.integration.utils.BlueLineView;
import com.selravik.tradfri.lighting.integration.utils.GreyDottedLine;

public final class SigningStepBinding {
  /**
   * The inflated root; bind() casts it to LinearLayout, so the layout root must be one.
   */
  public final LinearLayout rootView;

  public final Button btnSign;

  public final View ivCircle;

  public final ImageView ivDone;

  public final TextView tvGoogleSignDesc;

  public final TextView tvHeaderDesc;

  public final TextView tvSignStatusDesc;

  public final TextView tvSignStatusTitle;

  public final BlueLineView viewBlueLine;

  public final GreyDottedLine viewDottedLine;

  public SigningStepBinding(@NonNull final LinearLayout rootView, @NonNull final Button btnSign,
      @NonNull final View ivCircle, @NonNull final ImageView ivDone,
      @NonNull final TextView tvGoogleSignDesc, @NonNull final TextView tvHeaderDesc,
      @NonNull final TextView tvSignStatusDesc, @NonNull final TextView tvSignStatusTitle,
      @NonNull final BlueLineView viewBlueLine, @NonNull final GreyDottedLine viewDottedLine) {
    this.rootView = rootView;
    this.btnSign = btnSign;
    this.ivCircle = ivCircle;
    this.ivDone = ivDone;
    this.tvGoogleSignDesc = tvGoogleSignDesc;
    this.tvHeaderDesc = tvHeaderDesc;
    this.tvSignStatusDesc = tvSignStatusDesc;
    this.tvSignStatusTitle = tvSignStatusTitle;
    this.viewBlueLine = viewBlueLine;
    this.viewDottedLine = viewDottedLine;
  }

  @NonNull
  public static SigningStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so the parent only supplies layout parameters and the caller adds the
    // view itself.
    View root = inflater.inflate(R.layout.item_integration_step_signing, parent, false);
    return bind(root);
  }

  @NonNull
  private static SigningStepBinding bind(@NonNull View rootView) {
    // i holds the id of the view looked up last, reported if it is missing
    int i;
    // Each lookup sets i first, so a break leaves i holding the id of the view that was missing.
    // Example: if btn_sign and iv_circle are found but iv_done is not, i holds the iv_done id when
    // the block exits.
    missing_id: {
      i = R.IdResources.btn_sign;
      // A null result jumps out of the labelled block to the error path below.
      Button btnSign = (Button) DeviceGroups.findViewInChildren(rootView, R.IdResources.btn_sign);
      if (btnSign == null) {
        break missing_id;
      }
      i = R.IdResources.iv_circle;
      View ivCircle = DeviceGroups.findViewInChildren(rootView, R.IdResources.iv_circle);
      if (ivCircle == null) {
        break missing_id;
      }
      i = R.IdResources.iv_done;
      ImageView ivDone = (ImageView) DeviceGroups.findViewInChildren(rootView, R.IdResources.iv_done);
      if (ivDone == null) {
        break missing_id;
      }
      i = R.IdResources.tv_googleSignDesc;
      TextView tvGoogleSignDesc = (TextView) DeviceGroups.findViewInChildren(rootView, R.IdResources.tv_googleSignDesc);
      if (tvGoogleSignDesc == null) {
        break missing_id;
      }
      i = R.IdResources.tv_header_desc;
      TextView tvHeaderDesc = (TextView) DeviceGroups.findViewInChildren(rootView, R.IdResources.tv_header_desc);
      if (tvHeaderDesc == null) {
        break missing_id;
      }
      i = R.IdResources.tv_sign_status_desc;
      TextView tvSignStatusDesc = (TextView) DeviceGroups.findViewInChildren(rootView, R.IdResources.tv_sign_status_desc);
      if (tvSignStatusDesc == null) {
        break missing_id;
      }
      i = R.IdResources.tv_sign_status_title;
      TextView tvSignStatusTitle = (TextView) DeviceGroups.findViewInChildren(rootView, R.IdResources.tv_sign_status_title);
      if (tvSignStatusTitle == null) {
        break missing_id;
      }
      i = R.IdResources.view_blue_line;
      BlueLineView viewBlueLine = (BlueLineView) DeviceGroups.findViewInChildren(rootView, R.IdResources.view_blue_line);
      if (viewBlueLine == null) {
        break missing_id;
      }
      i = R.IdResources.view_dotted_line;
      GreyDottedLine viewDottedLine = (GreyDottedLine) DeviceGroups.findViewInChildren(rootView, R.IdResources.view_dotted_line);
      if (viewDottedLine == null) {
        break missing_id;
      }
      // Reached only when all nine lookups return a view.
      return new SigningStepBinding((LinearLayout) rootView, btnSign, ivCircle, ivDone,
          tvGoogleSignDesc, tvHeaderDesc, tvSignStatusDesc, tvSignStatusTitle, viewBlueLine,
          viewDottedLine);
    }
    // getResourceName turns the id into its full resource name for the message, and throws
    // Resources.NotFoundException for an unknown id.
    String name = rootView.getResources().getResourceName(i);
    // Failure surfaces as NullPointerException, so that is the type callers see for a missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }

  // The views under the names the sign-in step row reads
  public LinearLayout getRootLayout() { return rootView; }
  /**
   * Each getter returns the field set in the constructor; none looks anything up again.
   */
  public TextView getHeaderDesc() { return tvHeaderDesc; }
  public TextView getSignStatusTitle() { return tvSignStatusTitle; }
  public TextView getSignStatusDesc() { return tvSignStatusDesc; }
  public TextView getGoogleSignDesc() { return tvGoogleSignDesc; }
  public GreyDottedLine getDottedLine() { return viewDottedLine; }
  public BlueLineView getBlueLine() { return viewBlueLine; }
  public ImageView getDoneIcon() { return ivDone; }
  public View getCircleView() { return ivCircle; }
  public Button getSignButton() { return btnSign; }
}
