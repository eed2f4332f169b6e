package app.gateway2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selravik.tradfri.lighting.R;

import app.filter2.ActionBarFragment;
import app.pairing.ClickDispatcher;

/**
 * Shows a legal page in a web view: LOAD_URL is the page and TITLE the action bar title. The back
 * arrow hands EVENT_BACK_KEY_PRESSED to the host.
 */
public class WebViewFragment extends ActionBarFragment {
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        webView = view.findViewById(R.id.webView);
        configureWebView(webView);
        // Links open inside this screen
        webView.setWebViewClient(new WebViewClient());
        if (getArguments() != null && getArguments().getString("LOAD_URL") != null) {
            webView.loadUrl(getArguments().getString("LOAD_URL"));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setLeftNavigationButton(R.drawable.ic_arrow_back_black, new ClickDispatcher(this, 22));
        if (getArguments() != null && getArguments().getString("TITLE") != null) {
            showActionBarInfo(getArguments().getString("TITLE"));
        }
    }
}
