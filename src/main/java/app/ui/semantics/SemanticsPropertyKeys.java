/*
 * Defines a key for test tags as resource ids that does not merge descendants.
 */
package app.ui.semantics;

public abstract class SemanticsPropertyKeys {

    public static final AccessibilityKey TestTagsAsResourceIdKey = new AccessibilityKey("TestTagsAsResourceId", false, MergePolicies.TEST_TAGS_POLICY);
}
