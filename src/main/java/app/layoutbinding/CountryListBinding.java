package app.layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selravik.tradfri.lighting.R;

/** View binding of the video page (fragment_youtube_video): its root and the web view that plays the video. */
public final class CountryListBinding {
    public final ConstraintLayout main;
    public final WebView webView;

    public CountryListBinding(ConstraintLayout main, WebView webView) {
        this.main = main;
        this.webView = webView;
    }

    public static CountryListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.fragment_youtube_video, parent, false);
        return new CountryListBinding((ConstraintLayout) root, root.findViewById(R.id.webView));
    }
}
