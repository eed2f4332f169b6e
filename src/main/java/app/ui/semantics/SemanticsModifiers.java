/*
 * Appends a semantics element built from the given function, with its second argument false, to a
 * composition state and returns the resulting state. It also holds a shared atomic counter
 * starting at zero.
 */
package app.ui.semantics;

import androidx.compose.ui.semantics.AppendedSemanticsElement;

import app.functional.CompositionState;
import app.functions.UnaryFunction;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SemanticsModifiers {
    public static final AtomicInteger idCounter = new AtomicInteger(0);

    public static CompositionState appendSemantics(CompositionState compositionState, UnaryFunction function1) {
        return compositionState.append(new AppendedSemanticsElement(function1, false));
    }
}
