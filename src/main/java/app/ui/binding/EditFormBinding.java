/*
 * Abstract base for a form binding that holds ten views (a button, a progress bar, two edit texts,
 * four image views, a layout and a label) plus a GroupNameViewModel slot. The constructor only
 * stores the views, and mViewModel is not assigned here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.pairing4.GroupNameViewModel;

public abstract class EditFormBinding extends ViewDataBinding {
  public final AppCompatButton actionButton;
  
  public final LinearLayout containerLayout;
  
  public final ProgressBar progressBar;
  
  public final TextView labelText;
  
  public final ImageView statusIcon;
  
  public final AppCompatImageView leftIcon;
  
  public final AppCompatImageView trailingIcon;
  
  public final AppCompatEditText nameEditText;
  
  public final AppCompatImageView rightIcon;
  
  public final AppCompatEditText valueEditText;
  
  public GroupNameViewModel mViewModel;
  
  /**
   * Parameter order differs from field order: the edit texts come as name then value, and the
   * image views come as left, right, the plain ImageView for the status icon, then trailing.
   */
  public EditFormBinding(DataBindingComponent paramBindingComponent, View paramView, AppCompatButton paramAppCompatButton, ProgressBar paramProgressBar, AppCompatEditText paramAppCompatEditText1, AppCompatEditText paramAppCompatEditText2, AppCompatImageView paramAppCompatImageView1, AppCompatImageView paramAppCompatImageView2, ImageView paramImageView, AppCompatImageView paramAppCompatImageView3, LinearLayout paramLinearLayout, TextView paramTextView) {
    super(6, paramView, paramBindingComponent);
    this.actionButton = paramAppCompatButton;
    this.progressBar = paramProgressBar;
    this.nameEditText = paramAppCompatEditText1;
    this.valueEditText = paramAppCompatEditText2;
    this.leftIcon = paramAppCompatImageView1;
    this.rightIcon = paramAppCompatImageView2;
    this.statusIcon = paramImageView;
    this.trailingIcon = paramAppCompatImageView3;
    this.containerLayout = paramLinearLayout;
    this.labelText = paramTextView;
  }
}
