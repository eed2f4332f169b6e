/*
 * Acts as a composition scope that forwards context, change observation, change application and
 * state release to `composer.parent`. It keeps its own set of child scopes and a lazily created
 * set of invalidated object sets. Removing a scope drops its key from every invalidated set. Depth
 * changes go straight to `composer.depth`, so increments and decrements must be paired by the
 * caller.
 */
package app.support

import app.compose.ComposeStateFactory
import app.compose.ServiceProxy

class ComposeScope(
    @JvmField val composer: Composer,
    @JvmField val level: Int,
    @JvmField val skipping: Boolean,
    @JvmField val forceRecompose: Boolean,
    findView: GatewayFindView,
) : LanguageScreen() {
    /**
     * Stays null until the first invalidation arrives.
     */
    @JvmField var observedSets: HashSet<MutableSet<Any?>>? = null
    @JvmField val lazyState = TokenPair.createState(ComposeStateFactory.EMPTY, GatewayFindView.DEFAULT)

    @JvmField val scopes = LinkedHashSet<Composer>()

    override fun isSkipping(): Boolean = skipping

    override fun isForceRecompose(): Boolean = forceRecompose

    override fun getState(): ComposeState = lazyState.getValue()

    override fun getLevel(): Int = level

    override fun getContext(): kh.i {
        return composer.parent.getContext()
    }

    /**
     * The composer's root scope is recorded before the given scope, every time.
     */
    override fun recordScope(scope: ResponseListener) {
        with(composer) {
            parent.apply {
                recordScope(rootScope)
                recordScope(scope);
            }
        }
    }

    override fun addInvalidation(invalidated: MutableSet<Any?>) {
        // The first call creates the outer set; later calls add to it.
        observedSets?.let {
            it.add(invalidated)
        } ?: run {
            val mutableSet = HashSet<MutableSet<Any?>>()
            mutableSet.add(invalidated)
            observedSets = mutableSet
        }
    }

    override fun addScope(scope: Composer) {
        scopes.add(scope)
    }

    override fun observeChanges(changes: ResponseListener) {
        with(composer) {
            parent.observeChanges(changes);
        }

    }

    override fun incrementDepth() {
        composer.depth++;
    }

    override fun removeScope(scope: Composer) {
        // Takes the scope's key out of every recorded invalidation set before dropping the scope
        // itself.
        observedSets?.forEach { set ->
            set.remove(scope.key)
        }

        scopes.remove(scope)
    }

    override fun decrementDepth() {
        composer.depth--;
    }

    override fun applyChanges(changes: ResponseListener, block: ServiceProxy) {
        with(composer) {
            parent.applyChanges(changes, block)
        }
    }

    override fun releaseState(changes: ResponseListener) {
        with(composer) {
            parent.releaseState(changes)
        }
    }

    fun clearScopes() {
        // Does the same key removal as removeScope for every child scope, then empties the set; an
        // empty set does nothing.
        if (scopes.isNotEmpty()) {
            with(composer) {
                observedSets?.let { sets ->
                    scopes.forEach { scope ->
                        sets.forEach { it.remove(scope.key) }
                    }
                }
                scopes.clear()
            }
        }
    }
}
