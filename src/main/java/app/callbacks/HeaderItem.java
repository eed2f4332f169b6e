package app.callbacks;

/** A list row that heads a section. */
public interface HeaderItem {
}
