package app.layout

import android.content.Context
import android.net.Uri
import android.view.View

// The Kotlin forms of the LightingUtils helpers that the Kotlin screens call.

fun View.setVisibleOrGone(visible: Boolean) = LightingUtils.setVisibleOrGone(this, visible)

@JvmName("setViewVisibleOrGone")
fun setVisibleOrGone(view: View, visible: Boolean) = LightingUtils.setVisibleOrGone(view, visible)

fun Context.getColorCompat(colorRes: Int): Int = LightingUtils.getColorCompat(this, colorRes)

fun View.setBackgroundColorHex(color: String) = LightingUtils.setBackgroundColorHex(this, color)

fun Context.openUri(uri: Uri) = LightingUtils.openUri(this, uri)

fun String.parseUri(): Uri = LightingUtils.parseUri(this)

fun com.airbnb.lottie.LottieAnimationView.setupLottieAnimation(rawId: Int) = LocaleUtility.setupLottieAnimation(this, rawId)
