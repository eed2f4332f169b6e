/*
 * A FeatureFlag whose isEnabled returns true on every call.
 */
package app.flags;

public final class AlwaysTrueFlag implements FeatureFlag {
    @Override
    public final boolean isEnabled() {
        return true;
    }
}
