/*
 * Mutable holder of an indicator's active flag, offset and progress.
 */
package app.ui.indicator;

public final class IndicatorState
{
    public boolean active;
    public float offset;
    public int progress;

    public boolean isActive() {
        return active;
    }
}
