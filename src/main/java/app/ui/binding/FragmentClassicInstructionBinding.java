/*
 * Abstract binding that keeps a button, a web view and a nested CardItemBinding used as the
 * toolbar, plus a public viewModel field this class never reads.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.belbelix.RemoteApiViewModel;

public abstract class FragmentClassicInstructionBinding extends ViewDataBinding
{
    public RemoteApiViewModel viewModel;
    public final AppCompatButton button;
    public final CardItemBinding toolbar;
    public final WebView webView;
    
    public FragmentClassicInstructionBinding(final DataBindingComponent f, final View view, final AppCompatButton button, final CardItemBinding toolbar, final WebView webView) {
        super(1, view, f);
        this.button = button;
        // toolbar is a child binding, not a view, so its views are reached through that object.
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
