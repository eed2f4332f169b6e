package app.menu;

import android.view.MenuItem;

/** Told which item of a row's popup menu was chosen. */
public interface MenuItemClickListener {
    void onMenuItemClick(MenuItem item);
}
