/*
 * Holds the views a subclass passes in, so code can reach the web view, its scroll container, the
 * two buttons, the title and subtitle texts and the progress bar by field; no binding logic lives
 * here.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.privacy.PrivacyPolicyViewModel;

/**
 * Abstract binding for a layout with a web view, two buttons, two text views and a progress bar.
 * viewModel is not assigned here.
 */
public abstract class WebContentBinding extends ViewDataBinding {
  public final Button primaryButton;
  
  public final NestedScrollView scrollView;
  
  public final Button secondaryButton;
  
  public final TextView subtitleText;
  
  public final TextView titleText;
  
  public final ProgressBar progressBar;
  
  public final WebView webView;
  
  public PrivacyPolicyViewModel viewModel;
  
  /**
   * The first Button goes to primaryButton, the second to secondaryButton, and the first TextView
   * to titleText; same-typed arguments given in swapped order would compile but bind the wrong
   * views.
   */
  public WebContentBinding(DataBindingComponent paramBindingComponent, View paramView, Button paramButton1, NestedScrollView paramNestedScrollView, Button paramButton2, TextView paramTextView1, TextView paramTextView2, WebView paramWebView, ProgressBar paramProgressBar) {
    super(4, paramView, paramBindingComponent);
    this.primaryButton = paramButton1;
    this.scrollView = paramNestedScrollView;
    this.secondaryButton = paramButton2;
    this.titleText = paramTextView1;
    this.subtitleText = paramTextView2;
    this.webView = paramWebView;
    this.progressBar = paramProgressBar;
  }
}
