/*
 * Creates or refreshes a remembered ComposableLambdaImpl and decides when a recorded scope may be
 * overwritten. rememberComposableLambda reads the remembered slot inside a replaceable group and
 * reuses the stored instance. When the block differs, it swaps the block in and invalidates every
 * scope recorded for the old one.
 */
package app.compose

import kotlin.jvm.internal.Lambda
import runtime.Composer
import runtime.ComposerConstants
import app.support.RecomposeScope

val emptyMap: ApiClient = ApiClient(0, longArrayOf(), arrayOf())

/**
 * Gives each kind a three-bit field above one low bit, with kind taken mod 10. For example, kind 1
 * shifts by 4, so index 2 becomes 32.
 */
fun shiftKey(index: Int, kind: Int): Int = index shl (kind % 10 * 3 + 1)


fun rememberComposableLambda(
    composer: Composer,
    key: Int,
    block: Lambda<*>
): ComposableLambdaImpl {
    // The group key is key rotated left one bit, so key 3 opens group 6.
    composer.startReplaceableGroup(
        key.rotateLeft(1)
    )
    val result = composer.rememberedValue()
    val composable = if (result === ComposerConstants.Empty) {
        ComposableLambdaImpl(key = key, block = block, tracked = true).also {
            composer.updateRememberedValue(it)
        }
    } else {
        result as ComposableLambdaImpl
        if (result.block != block) {

            // A null old block counts as a first update and skips invalidation.
            val isFirstUpdate = result.block == null
            result.block = block
            if (!isFirstUpdate && result.tracked) {
                // The block has changed: invalidate the scopes recorded for the old block.
                val scope = result.scope
                if (scope != null) {
                    scope.owner?.invalidate(scope, null)
                    result.scope = null
                }
                result.scopes?.let { scopes ->
                    for (idx in 0 until scopes.size) {
                        val recorded = scopes[idx]
                        recorded.owner?.invalidate(recorded, null)
                    }
                    // Cleared after invalidating so that later calls record fresh scopes.
                    scopes.clear()
                }
            }
        }
        result
    }

    composer.end(false)

    return composable

}

/**
 * True when existing is null, no longer valid, equal to other or sharing its anchor. recordScope
 * then overwrites it.
 */
fun canReuseScope(
    existing: RecomposeScope?,
    other: RecomposeScope
) = existing == null ||
        (existing is RecomposeScope && (!existing.valid || existing == other || existing.anchor == other.anchor))
