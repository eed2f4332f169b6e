package app.menu;

/** Told that a row's popup menu has closed. */
public interface MenuDismissListener extends androidx.appcompat.widget.PopupMenu.OnDismissListener {
    void onDismiss();

    @Override
    default void onDismiss(androidx.appcompat.widget.PopupMenu menu) {
        onDismiss();
    }
}
