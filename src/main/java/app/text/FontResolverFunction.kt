/*
 * A three-argument function object whose behavior depends on kind. Kind 0 resolves a typeface for
 * a TextSpanStyle through the host's font state and sets it as a span over a range of a Spannable.
 * Any other kind builds an instance from an IndicationProvider and a ScrollController and returns
 * a TaskComparator held in the composer. target and resolver change type with kind, so each must
 * match the branch that casts it.
 */
package app.text

import android.graphics.Typeface
import android.text.Spannable
import app.font.FontWeightSpec
import app.font.StaticTypeface
import app.font.TypefaceResolver
import app.functional.CompositionState
import app.overscroll.IndicationProvider
import app.overscroll.ServiceDiscoverer
import app.overscroll.TaskComparator
import app.paragraph.StyledTextHost
import app.scroll.ScrollController
import app.span.CustomTypefaceSpan
import app.style.TextSpanStyle
import app.support.ComposerSlots
import app.ui.IncludedLayouts
import app.support.p_2

class FontResolverFunction(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val resolver: Any?,
) : (Any?, Any?, Any?) -> Any {
    override fun invoke(style: Any?, start: Any?, end: Any?): Any {
        when (kind) {
            0 -> {
                // start and end arrive as Numbers and become the span's character range; a missing
                // weight, style or synthesis falls back to FontWeightSpec.Default, 0 and 1.
                val spanStyle = style as TextSpanStyle
                val startIndex = (start as Number).toInt()
                val endIndex = (end as Number).toInt()
                val spannable = target as Spannable
                val textHost = resolver as StyledTextHost
                val fontFamily = spanStyle.fontFamily
                val weight = spanStyle.fontWeight
                val fontWeight = weight ?: FontWeightSpec.Default
                val styleSpec = spanStyle.fontStyle
                val fontStyle = styleSpec?.value ?: 0
                val synthesisSpec = spanStyle.fontSynthesis
                val fontSynthesis = synthesisSpec?.value ?: 1
                val fontState = textHost.fontState
                val resolved = (fontState.resolver as TypefaceResolver).resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
                val typeface: Typeface
                if (resolved !is StaticTypeface) {
                    // Non-static results are chained onto the previously resolved typeface.
                    val previous = fontState.typefaceHolder
                    // Each non-static result replaces fontState.typefaceHolder, so calls that
                    // share a host chain their results in call order.
                    val created = IncludedLayouts(resolved, previous)
                    fontState.typefaceHolder = created
                    typeface = created.value as Typeface
                } else {
                    typeface = resolved.value as Typeface
                }
                spannable.setSpan(CustomTypefaceSpan(typeface, 1), startIndex, endIndex, 33)
                return Unit
            }
            else -> {
                // Only the first argument's type is checked; end is converted and its value
                // discarded.
                style as CompositionState
                val composer = start as p_2
                (end as Number).toInt()
                composer.P(-353972293)
                // A null target falls back to ServiceDiscoverer.defaultProvider.
                val provider = (target as IndicationProvider?) ?: ServiceDiscoverer.defaultProvider
                val instance = provider.createInstance(resolver as ScrollController, composer)
                composer.P(1157296644)
                val changed = composer.f(instance)
                var remembered = composer.F()
                // A new TaskComparator is built and passed to a0 only when f returns true for the
                // instance or F returns ComposerSlots.EMPTY; otherwise the value that F returned
                // is reused.
                if (changed || remembered === ComposerSlots.EMPTY) {
                    remembered = TaskComparator(instance)
                    composer.a0(remembered)
                }
                composer.q(false)
                val result = remembered as TaskComparator
                composer.q(false)
                return result
            }
        }
    }
}
