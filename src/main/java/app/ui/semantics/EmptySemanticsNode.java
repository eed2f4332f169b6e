/*
 * A semantics node that adds nothing: applying its semantics leaves the scope unchanged.
 */
package app.ui.semantics;

import app.functional.NodeBase;
import app.nodes.SemanticsContributor;

public final class EmptySemanticsNode extends NodeBase implements SemanticsContributor {
    @Override
    public final void onApplySemantics(SemanticsScope semanticsScope) {
    }
}
