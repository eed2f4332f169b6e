package app.ui.list;

/** A list row that its list fills from outside. Declares no methods. */
public interface ListItemHolder {
}
