/*
 * Abstract binding that holds a button, an overlay view and a WebView of an inflated layout, with
 * no variables; the kodeWebView argument is stored as webView.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class WebViewBinding extends ViewDataBinding {
    public final Button button;
    public final View overlay;
    public final WebView webView;

    public WebViewBinding(DataBindingComponent dataBindingComponent, View view, Button button, View overlay, WebView kodeWebView) {
        super(dataBindingComponent, view, 0);
        this.button = button;
        this.overlay = overlay;
        this.webView = kodeWebView;
    }
}
