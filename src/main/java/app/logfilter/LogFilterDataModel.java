/*
 * Value object for filter timing data, with equality, hashing and a text form built from all four
 * fields.
 */
package app.logfilter;

/**
 * Class used to hold filter data
 */
public final class LogFilterDataModel {

    public final int runTime;
    public final int lifeTime;
    public final boolean filterExpired;
    public final int snoozeMonth;


    /**
     * The parameter order (run, life, snooze, expired) differs from the field order, so the third
     * argument is snoozeMonth and the fourth is filterExpired.
     */
    public LogFilterDataModel(int run, int life, int snooze, boolean expired) {
        this.runTime = run;
        this.lifeTime = life;
        this.filterExpired = expired;
        this.snoozeMonth = snooze;
    }


    /**
     * Two models are equal only when all four fields match, which is the same set of fields that
     * hashCode combines.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LogFilterDataModel)) {
            return false;
        }
         LogFilterDataModel otherModel = (LogFilterDataModel) other;
        if (this.runTime != otherModel.runTime) {
            return false;
        }
        if (this.lifeTime != otherModel.lifeTime) {
            return false;
        }
        if (this.filterExpired != otherModel.filterExpired) {
            return false;
        }
        return this.snoozeMonth == otherModel.snoozeMonth;
    }


    /**
     * Uses the usual 31-multiplier chain, with the boolean counting as 1 or 0. For run=1, life=2,
     * expired=true and snooze=3: 1, then 33, then 1023, then 1024, then 31744 plus 3, which gives
     * 31747.
     */
    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.runTime);
        result = result * 31 + Integer.hashCode(this.lifeTime);
        int shifted = result * 31;
        int expiredHash = this.filterExpired ? 1 : 0;

        result = (shifted + expiredHash) * 31 + Integer.hashCode(this.snoozeMonth);
        return result;
    }


    @Override
    public String toString() {
        return "LogFilterDataModel(runTime=" + this.runTime + ", lifeTime=" + this.lifeTime + ", filterExpired=" + this.filterExpired + ", snoozeMonth=" + this.snoozeMonth + ")";
    }
}
