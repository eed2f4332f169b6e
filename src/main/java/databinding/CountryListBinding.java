package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of the country list dialog (fragment_countries): its root, the list of countries
 * and the Done button.
 */
public final class CountryListBinding {
    public final RelativeLayout root;
    public final RecyclerView recyclerView;
    public final Button doneButton;

    public CountryListBinding(RelativeLayout root, RecyclerView recyclerView, Button doneButton) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.doneButton = doneButton;
    }

    public View getRoot() {
        return root;
    }
}
