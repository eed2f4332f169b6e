/*
 * Holds a message with its level, step, step count, three string resource ids and a cancellable
 * flag. A bit mask passed to the constructor can reset any of these to a fixed default.
 */
package app.logfilter;

import com.selravik.tradfri.lighting.R;

public final class MessageInfo {
    public final String message;

    public final int level;
    public final int step;

    public final int warningRes;

    public final int instructionRes;

    public final int followUpRes;

    public final int stepCount;

    public final boolean cancellable;

    // each set bit in flags replaces one value with its default
    public MessageInfo(String message, int level, int step, int stepCount, int flags) {
        // Bits 1, 2 and 4 reset the message to an empty string and the level and step to 0. For
        // flags=65 (bits 1 and 64), the message becomes empty, stepCount becomes 5 and everything
        // else is kept.
        String str = (flags & 1) != 0 ? "" : message;
        int levelValue = (flags & 2) != 0 ? 0 : level;
        int stepValue = (flags & 4) != 0 ? 0 : step;

        // Bits 8, 16 and 32 set the matching resource id to 0; otherwise each id defaults to a
        // fixed string resource.
        this.warningRes = (flags & 8) != 0 ? 0 : R.string.do_not_vacuum;
        this.instructionRes = (flags & 16) != 0 ? 0 : R.string.learn_how_to_install_new_filters;
        this.followUpRes = (flags & 32) != 0 ? 0 : R.string.follow_the_same_steps;
        // Bit 64 ignores the stepCount argument and uses 5 instead.
        this.stepCount = (flags & 64) != 0 ? 5 : stepCount;

        // The flag is inverted, so setting bit 128 makes the message not cancellable.
        this.cancellable = (flags & 128) == 0;
        this.message = str;
        this.level = levelValue;
        this.step = stepValue;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
}
