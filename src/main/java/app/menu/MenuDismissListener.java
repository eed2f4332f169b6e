package app.menu;

/** Told that a row's popup menu has closed. */
public interface MenuDismissListener {
    void onDismiss();
}
