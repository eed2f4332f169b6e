package app.state;

/** One day of a timer's repeat row: its bit in the repeat-days mask (Monday 1 to Sunday 64) and its label. */
public class WeekdayItem {
    public final int dayFlag;
    public final int labelRes;

    public WeekdayItem(int dayFlag, int labelRes) {
        this.dayFlag = dayFlag;
        this.labelRes = labelRes;
    }
}
