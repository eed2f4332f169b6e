/*
 * A semantics node whose whole contribution is its stored onApplySemantics function, run against
 * the given scope. It reports whatever clearAndSet flag was assigned to it and never merges
 * descendants.
 */
package app.ui.semantics;

import app.functional.NodeBase;
import app.functions.UnaryFunction;
import app.nodes.SemanticsContributor;

public final class ClearAndSetSemanticsNode extends NodeBase implements SemanticsContributor {

    public boolean clearAndSet;
    public UnaryFunction onApplySemantics;

    @Override
    public final void onApplySemantics(SemanticsScope semanticsScope) {
        // onApplySemantics must be assigned before this runs.
        this.onApplySemantics.invoke(semanticsScope);
    }

    @Override
    public final boolean getClearAndSet() {
        return this.clearAndSet;
    }

    @Override
    public final boolean shouldMergeDescendants() {
        return false;
    }
}
