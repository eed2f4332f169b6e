/*
 * Names a semantics property and carries the function used to merge its values, and applyTo stores
 * a value under this key in a scope. The name-only constructor uses MergePolicies.DEFAULT_POLICY,
 * and mergeDescendants stays false unless the three-argument constructor sets it.
 */
package app.ui.semantics;

import app.functions.BinaryFunction;

public final class AccessibilityKey {

    public final BinaryFunction mergePolicy;
    public final String name;
    public boolean mergeDescendants;

    public AccessibilityKey(String name) {
        this(name, MergePolicies.DEFAULT_POLICY);
    }

    public AccessibilityKey(String name, boolean mergeDescendants, BinaryFunction mergePolicy) {
        this(name, mergePolicy);
        this.mergeDescendants = mergeDescendants;
    }

    public AccessibilityKey(String name, BinaryFunction mergePolicy) {
        this.name = name;
        this.mergePolicy = mergePolicy;
    }

    public final void applyTo(SemanticsScope semanticsScope, Object obj) {
        semanticsScope.set(this, obj);
    }

    @Override
    public final String toString() {
        return "AccessibilityKey: " + this.name;
    }
}
