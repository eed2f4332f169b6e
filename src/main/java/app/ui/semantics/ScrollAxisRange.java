/*
 * Pairs a provider for the scroll position with one for its maximum. toString calls both providers
 * at the time it runs and expects each to return a Number, and it always reports reverse scrolling
 * as false.
 */
package app.ui.semantics;

import app.overscroll.ValueProvider;

public final class ScrollAxisRange {

    public final ValueProvider maxValueProvider;
    public final ValueProvider valueProvider;

    public ScrollAxisRange(ValueProvider valueProvider, ValueProvider maxValueProvider) {
        this.valueProvider = valueProvider;
        this.maxValueProvider = maxValueProvider;
    }

    @Override
    public final String toString() {
        return "ScrollAxisRange(value=" + ((Number) valueProvider.invoke()).floatValue() + ", maxValue=" + ((Number) maxValueProvider.invoke()).floatValue() + ", reverseScrolling=false)";
    }
}
