package events;

/**
 * The screen a NoSkipSeekBar sits on; a touch beside the bar's thumb goes to that screen's bottom
 * sheet.
 */
public interface SeekBarEventListener {
}
