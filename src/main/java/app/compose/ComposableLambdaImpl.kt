/*
 * Wraps a stored block so it can be called as a composable with two arguments (composer, changed
 * bits) or three (an extra leading argument, then composer and changed bits). Each call opens a
 * restart group under key and records the composer's current scope when tracked. It then ORs into
 * the changed mask a bit saying whether this wrapper itself changed, runs block, and gives any
 * scope returned by endRestartGroup a lambda that repeats the call. rememberComposableLambda later
 * reads the recorded scope and scopes to invalidate them when block is replaced.
 */
package app.compose

import functions.ComposableFunction
import markers.LambdaMarker
import runtime.Composer
import app.support.RecomposeScope

class ComposableLambdaImpl(
    val key: Int,
    var block: Any?,
    val tracked: Boolean
) : (Any?, Any?) -> Any?,
    (Any?, Any?, Any?) -> Any?, ComposableFunction,
    LambdaMarker {

    /**
     * The first recorded scope. A new scope overwrites it while canReuseScope allows; otherwise
     * the new scope goes into scopes.
     */
    var scope: RecomposeScope? = null
    /**
     * Created lazily the first time a scope cannot overwrite scope.
     */
    var scopes: ArrayList<RecomposeScope>? = null

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // A p2 that is not a Composer, or a p3 that is not a Number, throws ClassCastException.
        return composeBlock(p1, p2 as Composer, (p3 as Number).toInt())
    }

    fun composeBlock(applier: Any?, composer: Composer, dirty: Int): Any? {
        composer.startRestartGroup(key)
        recordScope(composer)
        // shiftKey(2, 1) = 2 shl 4 = 32 when the composer reports this wrapper as changed, else
        // shiftKey(1, 1) = 16. The bit is ORed into the caller's mask before block sees it.
        val dirty1 = dirty or if (composer.changed(this)) shiftKey(2, 1) else shiftKey(1, 1)
        val result = (block as (Any?, Composer, Int) -> Any?).invoke(
            applier,
            composer,
            dirty1
        )
        composer.endRestartGroup()?.let {
            // The restart lambda passes the original dirty, not dirty1, so each recomposition
            // works out the changed bit afresh.
            it.block = { nc: Composer, _: Int -> composeBlock(applier, nc, dirty) }
        }
        return result
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val c = p1 as Composer
        val changed = (p2 as Number).toInt()
        c.startRestartGroup(key)
        recordScope(c)

        // Same as composeBlock but with kind 0: shiftKey(2, 0) = 4 if changed, else shiftKey(1, 0)
        // = 2.
        val dirty =
            changed or if (c.changed(this)) (shiftKey(2, 0)
            ) else shiftKey(1, 0)
        val result = (block as (Composer, Int) -> Any?).invoke(c, dirty)

        // Restarting calls this wrapper itself, so a recomposition runs whatever block holds at
        // that moment.
        c.endRestartGroup()?.let { it.block = this as (Composer, Int) -> Unit }

        return result
    }

    fun recordScope(c: Composer) {
        if (tracked) {
            val currentScope = c.recomposeScope
            if (currentScope != null) {
                // mark the scope as used
                currentScope.flags = currentScope.flags or 1
                // A slot that is empty, invalid, equal to the new scope or sharing its anchor is
                // overwritten, so scope keeps the latest of these.
                if (canReuseScope(scope, currentScope)) {
                    scope = currentScope
                } else {
                    val scopes = scopes ?: arrayListOf<RecomposeScope>().also {
                        scopes = it
                    }

                    // replace a recorded scope that can be reused, else add the new one
                    var replaced = false
                    for (i in 0 until scopes.size) {
                        if (canReuseScope(scopes[i], currentScope)) {
                            scopes[i] = currentScope
                            replaced = true
                            break
                        }
                    }

                    if (!replaced) scopes.add(currentScope)
                }
            }
        }
    }
}
