package app.listener;

/** A row of the timer's speaker list that the user ticks. */
public interface SelectableRow {
}
