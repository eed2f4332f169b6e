/*
 * Gathers static helpers used across the app: choosing and applying the app locale, colour
 * luminance, theme attribute lookup, comma-list handling, text and animation setup, and a lazy
 * lookup of request singletons. For locale, initAppLocale or applyActivityLocale reads the
 * selected language and country from AppDataManager's state and hands them to setAppLocale.
 * setAppLocale changes the process default Locale, the layout direction and the context's resource
 * configuration. findLocale checks a code pair against the list from
 * LightingUtils.loadLanguageList, and localizeResourceName uses it to rewrite "_en_us" keys.
 * getSingleton keeps one instance per request class in that class's instance field and replaces
 * its callback on every call.
 */
package app.layout

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.PowerManager
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.airbnb.lottie.LottieAnimationView
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.GatewayDetails
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.model.LanguageData
import app.analytics.Logger2
import app.data3.ActivityResultHandler
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.pow
import network.requests.AccessoryUpdater
import network.requests.CommissioningRequester
import network.requests.ConfigFetcher
import network.requests.ControlRequests
import network.requests.GroupRequester
import network.requests.IntegrationRequester
import network.requests.RequestBase
import network.requests.RuleRequester
import network.requests.SceneShortcutRequests
import network.requests.SettingsRequester
import network.requests.SyladexPairingRequests

@Suppress("DEPRECATION")
abstract class LocaleUtility {

    constructor()

    constructor(variant: Int) {
        when (variant) {
            22 -> ConcurrentHashMap<Any, Any>()
        }
    }

    companion object {

        const val VERSION_CODE = 66305

        /**
         * Only initAppLocale writes this and its pair below, and it stores the system default
         * before any stored choice is applied, so they hold the system values, not the selected
         * ones.
         */
        @JvmField
        var currentLanguage: String? = null

        @JvmField
        var currentCountry: String? = null

        @JvmStatic
        fun getUserSelectedLanguage(v: AppDataManager): String {
            val app = v
            val state = app.appState
            val appLocale = Locale.getDefault().language
            // isNullOrEmpty means an empty stored selection also falls back to the current default
            // language, e.g. "" gives "de" when the default Locale is de_DE.
            return if (!state.selectedLanguage.isNullOrEmpty())
                state.selectedLanguage!!
            else appLocale
        }

        @JvmStatic
        fun getDrawable(context: Context, resId: Int): Drawable? {
            // AppCompatResources is used instead of context.getDrawable so vector drawables can be
            // inflated on older platform versions.
            return AppCompatResources.getDrawable(context, resId)
        }

        @JvmStatic
        fun createWakeLockTag(wakeLock: PowerManager.WakeLock, tag: String?) {
            // The process id goes into the high 32 bits and the lock's identity hash into the low
            // bits: pid 1234 and hash 5 give 1234 * 2^32 + 5 = 5299989643269; a null or empty tag
            // adds nothing.
            val pid = android.os.Process.myPid()
            val lockId = System.identityHashCode(wakeLock)
            val mainTag = (pid.toLong() shl 32 or lockId.toLong()).toString()
            val secondaryTag = if (TextUtils.isEmpty(tag)) "" else tag
            mainTag + secondaryTag
        }

        @JvmStatic
        fun formatKey(
            resourceIndexKey: String,
            countryCode: String,
            initFormatKey: String
        ): String {

            // initFormatKey must hold one %s, which receives "<key>_<country>" lowercased, e.g.
            // ("Guide", "US", "%s.json") gives "guide_us.json".
            return String
                .format(
                    initFormatKey,
                    resourceIndexKey.lowercase(Locale.getDefault()) + "_" + countryCode.lowercase(Locale.getDefault())
                )
        }

        /**
         * Identify the best language for the given country code and lang code.
         * Note: If the given lang code is not supported for the given country code, the
         * country's default language is used (or "en" if it has none).
         * Note: If the given country code is unsupported by the app, "en" / "us" is used.
         *
         * @return the locale for given code
         */
        @JvmStatic
        fun findLocale(
            ctx: Context,
            langCode: String?,
            countryCode: String?
        ): Locale {
            // These are returned when no list entry has the given country; they are overwritten
            // only inside a matching country.
            var langCodeResolvedToDefault = "en"
            var countryCodeResolvedToDefault = "us"
            val localResArrayList: ArrayList<LanguageData> =
                LightingUtils.loadLanguageList(ctx.applicationContext)

            // Linear scan; entries for other countries are skipped, and a matching country with a
            // matching language returns at once.
            var it = 0
            val itMax = localResArrayList.size
            while (it < itMax) {
                val res = localResArrayList[it++]

                // given country code is supported
                if (!res.countryCode.equals(countryCode, ignoreCase = true)) {
                    continue
                }

                // given lang is supported
                if (res.langCode.equals(langCode, ignoreCase = true)) {
                    Logger2.logTrace("LocaleUtility")
                    // The caller's codes are returned as given, not the list entry's casing.
                    return Locale(langCode!!, countryCode!!)
                }
                // With list entries (de, CH, default) and (fr, CH), input ("it", "CH") gives
                // de_CH; if no entry for that country is marked default the language stays "en",
                // and if several are, the last one wins.
                if (res.isDefaultLang) {
                    Logger2.logTrace("LocaleUtility")
                    langCodeResolvedToDefault = res.langCode
                }
                countryCodeResolvedToDefault = countryCode!!
            }

            return Locale(langCodeResolvedToDefault, countryCodeResolvedToDefault)
        }


        /**
         * To Change the Default Language of the Application.
         *
         * @param context      activity context
         * @param languageCode language to change
         * @param countryCode  country code
         */
        @JvmStatic
        fun setAppLocale(
            context: Context,
            languageCode: String,
            countryCode: String
        ) {

            // The process default is changed before the direction test, so isRtl and every later
            // Locale.getDefault() call, including the lowercase calls in this file, see the new
            // locale.
            val locale = Locale(languageCode, countryCode)
            Logger2.logDebug("LocaleUtility")
            Locale.setDefault(locale)
            val config = context.resources.configuration
            // Only Activity contexts get their decor view direction set; any other context changes
            // only the configuration bits.
            if (isRtl(locale)) {
                if (context is Activity) {
                    context.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
                // This assignment replaces only the layout direction bits of screenLayout and
                // keeps the rest.
                config.screenLayout = (config.screenLayout and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK.inv()) or
                        Configuration.SCREENLAYOUT_LAYOUTDIR_RTL
            } else {
                if (context is Activity) {
                    context.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
                config.screenLayout = (config.screenLayout and Configuration.SCREENLAYOUT_LAYOUTDIR_MASK.inv()) or
                        Configuration.SCREENLAYOUT_LAYOUTDIR_LTR
            }
            // The mutated configuration is pushed into this context's resources, so strings loaded
            // from it afterwards use the new locale.
            config.setLocale(locale)
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
        }

        @JvmStatic
        fun isRtl(locale: Locale): Boolean {
            // Only the first character of the display name is tested, and that name is rendered in
            // the default locale, which setAppLocale has just set; an Arabic locale yields an
            // Arabic letter and true. An empty display name makes the index throw.
            val directionality = Character.getDirectionality(locale.displayName[0])
            return (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
        }

        @JvmStatic
        fun isChinaRegion(ctx: Context, gatewayDetails: GatewayDetails?): Boolean {
            // The comparison ignores case, and a null country code gives false.
            val countryCode = LightingUtils.getCountryCode2(ctx, gatewayDetails)
            return "cn".equals(countryCode, ignoreCase = true) || "mo".equals(countryCode, ignoreCase = true)
        }

        @JvmStatic
        fun resolveThemeAttribute(
            context: Context, attributeRes: Int
        ): TypedValue? {
            val outValue = TypedValue()
            // resolveRefs is true, so references are followed to the final value; an attribute
            // missing from the theme gives null.
            return if (context.theme.resolveAttribute(attributeRes, outValue, true))
                outValue
            else
                null
        }

        @JvmStatic
        fun requireThemeAttributeData(
            attributeRes: Int, context: Context, invalidatorName: String?
        ): Int {
            // A missing attribute throws instead of returning null; the message names the caller
            // and the attribute's resource name.
            val outValue = resolveThemeAttribute(context, attributeRes)
                ?: throw IllegalArgumentException(
                    java.lang.String
                        .format(
                            "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                            invalidatorName,
                            context.resources.getResourceName(attributeRes)
                        )
                )
            // Only the raw data field is returned, e.g. the ARGB int for a colour attribute.
            return outValue.data
        }

        @JvmStatic
        fun isColorDark(color: Int): Boolean {
            // 0 (transparent black) is reported as not dark; any other value is judged by its RGB
            // channels only, ignoring alpha.
            if (color == 0) {
                return false
            }

            val tempResult = DoubleArray(3)

            calculateXyzForColor(color, tempResult)
            // True when relative luminance Y/100 is below 0.5. White gives Y = 100, so false. Gray
            // 128 gives Y ≈ 21.6, so true.
            return tempResult[1] / 100 < .5
        }

        private fun calculateXyzForColor(color: Int, outXyz: DoubleArray) {
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)

            rgbToXyz(red, green, blue, outXyz)
        }

        private fun rgbToXyz(r: Int, g: Int, b: Int, outXyz: DoubleArray) {
            // outXyz is written in place and must have exactly three slots.
            require(outXyz.size == 3) { "outXyz must have a length of 3." }

            // Each channel is linearised as in sRGB: values below 0.04045 of full scale are
            // divided by 12.92, others pass through the 2.4 power curve.
            var sr = r / 255.0
            sr = if (sr < 0.04045) sr / 12.92 else ((sr + 0.055) / 1.055).pow(2.4)
            var sg = g / 255.0
            sg = if (sg < 0.04045) sg / 12.92 else ((sg + 0.055) / 1.055).pow(2.4)
            var sb = b / 255.0
            sb = if (sb < 0.04045) sb / 12.92 else ((sb + 0.055) / 1.055).pow(2.4)

            // Standard sRGB-to-XYZ matrix scaled to 0..100; the Y row is relative luminance, so
            // pure red gives Y = 21.26.
            outXyz[0] = 100 * (0.4124 * sr + 0.3576 * sg + 0.1805 * sb)
            outXyz[1] = 100 * (0.2126 * sr + 0.7152 * sg + 0.0722 * sb)
            outXyz[2] = 100 * (0.0193 * sr + 0.1192 * sg + 0.9505 * sb)
        }

        @JvmStatic
        fun initAppLocale(
            app: Context,
            v: AppDataManager
        ) {

            Logger2.logDebug("LocaleUtility")
            val appState = v.appState
            val systemDefaultLang = Locale.getDefault().language
            val systemDefaultCountryCode = Locale.getDefault().country
            var langCode = appState.selectedLanguage
            var countryCode = appState.selectedCountry
            Logger2.logDebug("LocaleUtility")
            // Written before appLanguage is checked, so these always receive the system values.
            currentLanguage = systemDefaultLang
            currentCountry = systemDefaultCountryCode
            // When appLanguage is false the stored selection is overwritten with the system
            // language and country, the name is set to R.string.default_language, and the state is
            // saved before use.
            if (!appState.appLanguage) {
                Logger2.logDebug("LocaleUtility")
                val defaultLanguageString = app.resources.getString(R.string.default_language)
                appState.selectedLanguageName = defaultLanguageString
                appState.selectedLanguage = systemDefaultLang
                appState.selectedCountry = systemDefaultCountryCode
                v.saveAppState(appState)

                langCode = systemDefaultLang
                countryCode = systemDefaultCountryCode

            }

            // When appLanguage is true the stored codes are used as they are, and a null
            // selectedLanguage or selectedCountry throws here.
            setAppLocale(app, langCode!!, countryCode!!)
        }

        @JvmStatic
        fun applyActivityLocale(activity: Activity, v: AppDataManager) {
            Logger2.logDebug("LocaleUtility")
            val appState = v.appState
            var langCode = appState.selectedLanguage
            var countryCode = appState.selectedCountry
            Logger2.logDebug("LocaleUtility")

            // Unlike initAppLocale this neither seeds nor saves state; if either code is null
            // nothing changes.
            if (langCode != null && countryCode != null) {
                // Passing the activity means its decor view direction is updated too, not only the
                // resources.
                setAppLocale(activity, langCode, countryCode)
            }
        }

        @JvmStatic
        fun setupLottieAnimation(lottieAnimationView: LottieAnimationView, rawId: Int) {
            // The folder is set before setAnimation so the animation's image references resolve
            // under assets "images/".
            lottieAnimationView.imageAssetsFolder = "images/"
            lottieAnimationView.setAnimation(rawId)
            lottieAnimationView.playAnimation()
        }

        @JvmStatic
        fun putSurroundingText(
            outAttrs: EditorInfo,
            surroundingText: CharSequence?,
            selectionStart: Int,
            selectionEnd: Int
        ) {
            // Extras are created first, so the safe-call puts below are never skipped.
            if (outAttrs.extras == null) {
                outAttrs.extras = Bundle()
            }
            // The text is copied into a SpannableStringBuilder; a null text is stored as null
            // under the key.
            val textAndSelection = if (surroundingText == null) null else SpannableStringBuilder(surroundingText)
            // These are the EditorInfoCompat key strings, so code reading surrounding text through
            // EditorInfoCompat finds them; the selection indexes are not checked against the text
            // length.
            outAttrs.extras?.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", textAndSelection)
            outAttrs.extras?.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionStart)
            outAttrs.extras?.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
        }

        @JvmStatic
        fun joinStrings(strArr: Array<String>?): String? {
            // A null or empty array yields null, not an empty string.
            if (strArr == null || strArr.isEmpty()) return null
            var joinStr = ""
            for (i in strArr.indices)
                // Each item is trimmed of characters up to ' ' and commas go only between items:
                // ["a ", " b"] gives "a,b", while ["a", ""] gives "a,".
                joinStr += (strArr[i].trim { it <= ' ' } + if (i == strArr.size - 1) "" else ",")
            return joinStr
        }

        @JvmStatic
        fun splitCommaSeparated(someStr: String?): Array<String>? {
            // Null or blank input gives null rather than an empty array.
            if (someStr == null || someStr.trim { it <= ' ' }.isEmpty()) return null
            // Only the whole string is trimmed, and trailing empty parts are dropped: " a, b,, "
            // gives ["a", " b"], while "a,,b" keeps its middle "".
            return someStr.trim { it <= ' ' }.split("[,]".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        }

        @JvmStatic
        fun isLanguageMissing(
            ctx: androidx.appcompat.app.AppCompatActivity,
            langCode: String?,
            countryCode: String?
        ): Boolean {
            var missing = true
            val resArrayList: ArrayList<LanguageData> =
                LightingUtils.loadLanguageList(ctx.applicationContext)
            var it = 0
            val itMax = resArrayList.size
            // The scan stops at the first entry matching both codes, ignoring case; true means no
            // entry matched.
            while ((it < itMax) && missing) {
                val res = resArrayList[it++]
                if (res.langCode.equals(langCode, ignoreCase = true) &&
                    res.countryCode.equals(countryCode, ignoreCase = true)
                ) {
                    Logger2.logTrace("LocaleUtility")
                    missing = false
                }
            }
            if (missing)
                Logger2.logTrace("LocaleUtility")
            return missing
        }

        @JvmStatic
        fun localizeResourceName(
            ctx: androidx.appcompat.app.AppCompatActivity,
            resourceIndexKey: String,
            v: AppDataManager,
            gatewayDetails: GatewayDetails?
        ): String {
            // For "cn" or "mo" every "_en_us" becomes "_zh_cn" whatever language is selected.
            return if (isChinaRegion(ctx, gatewayDetails)) {
                resourceIndexKey.replace("_en_us", "_zh_cn")
            } else {
                val appState = v.appState
                // The country comes from the gateway or context, the language from the stored
                // selection, and findLocale reduces the pair to one the language list supports.
                val countryCode = LightingUtils.resolveSupportedCountry(ctx, gatewayDetails)
                val bestLocale = findLocale(
                    ctx, appState.selectedLanguage, countryCode
                )

                // Every "_en_us" is replaced with the lowercased result, e.g. "help_en_us" with
                // de_CH gives "help_de_ch"; keys without "_en_us" come back unchanged.
                resourceIndexKey.replace(
                    "_en_us",
                    ("_" + bestLocale.language.lowercase(Locale.getDefault()) + "_" + bestLocale.country.lowercase(
                        Locale.getDefault()
                    ))
                )

            }
        }


        /**
         * Bits 0-7 hold the strategy, 8-15 the strictness and 16-23 the word break; higher bits
         * are ignored and unknown codes print "Invalid". 0x010203 gives Balanced, Loose and
         * WordBreak.None.
         */
        @JvmStatic
        fun lineBreakToString(
            lineBreak: Int
        ) = "LineBreak(" +
                "strategy=" +
                when (lineBreak and 0xff) {
                    1 -> "Strategy.Simple"
                    2 -> "Strategy.HighQuality"
                    3 -> "Strategy.Balanced"
                    0 -> "Strategy.Unspecified"
                    else -> "Invalid"
                } +
                ", strictness=" +
                when (lineBreak shr 8 and 0xff) {
                    1 -> "Strictness.None"
                    2 -> "Strictness.Loose"
                    3 -> "Strictness.Normal"
                    4 -> "Strictness.Strict"
                    0 -> "Strictness.Unspecified"
                    else -> "Invalid"
                } +
                ", wordBreak=" +
                when (lineBreak shr 16 and 0xff) {
                    1 -> "WordBreak.None"
                    2 -> "WordBreak.Phrase"
                    0 -> "WordBreak.Unspecified"
                    else -> "Invalid"
                } + ")"

        /**
         * Identifiers 0 to 9 each map to one request class; the first call creates the instance
         * and stores it in that class's instance field, and later calls return the same object.
         */
        @JvmStatic
        fun getSingleton(
            identifier: Int,
            mRunnable: ActivityResultHandler?
        ): RequestBase? {
            var instance: RequestBase? = null

            when (identifier) {
                0 -> {

                    if (GroupRequester.instance == null)
                        GroupRequester.instance = GroupRequester()
                    instance = GroupRequester.instance
                }
                1 -> {

                    if (AccessoryUpdater.instance == null)
                        AccessoryUpdater.instance = AccessoryUpdater()
                    instance = AccessoryUpdater.instance
                }
                // Cases 2, 3, 4 and 6 check and create while holding the class's monitor; the
                // other cases do so without a lock.
                2 -> synchronized(SceneShortcutRequests::class.java) {

                    if (SceneShortcutRequests.instance == null)
                        SceneShortcutRequests.instance = SceneShortcutRequests()
                    instance = SceneShortcutRequests.instance
                }
                3 -> synchronized(RuleRequester::class.java) {

                    if (RuleRequester.instance == null)
                        RuleRequester.instance = RuleRequester()

                    instance = RuleRequester.instance
                }
                4 -> synchronized(CommissioningRequester::class.java) {

                    if (CommissioningRequester.instance == null)
                        CommissioningRequester.instance = CommissioningRequester()

                    instance = CommissioningRequester.instance
                }
                5 -> {

                    if (SettingsRequester.instance == null)
                        SettingsRequester.instance = SettingsRequester()

                    instance = SettingsRequester.instance
                }
                6 -> synchronized(ControlRequests::class.java) {

                    if (ControlRequests.instance == null)
                        ControlRequests.instance = ControlRequests()
                    instance = ControlRequests.instance
                }
                7 -> {

                    if (IntegrationRequester.instance == null)
                        IntegrationRequester.instance = IntegrationRequester()

                    instance = IntegrationRequester.instance
                }
                8 -> {

                    if (ConfigFetcher.instance == null)
                        ConfigFetcher.instance = ConfigFetcher()

                    instance = ConfigFetcher.instance
                }
                9 -> {

                    if (SyladexPairingRequests.instance == null)
                        SyladexPairingRequests.instance = SyladexPairingRequests()

                    instance = SyladexPairingRequests.instance
                }
                else -> Logger2.logDebug("p5.b")
            }

            // The callback of the shared instance is replaced on every call, even with null, so
            // only the latest caller's handler is attached; an unknown identifier returns null.
            instance?.callback = mRunnable
            return instance
        }

        @JvmStatic
        fun getCachedColorStateList(context: Context, colorRes: Int): ColorStateList? {
            // Resolving with the context's theme lets colour state lists that refer to theme
            // attributes resolve.
            return ResourcesCompat.getColorStateList(context.resources, colorRes, context.theme)
        }

        @JvmStatic
        fun getViewThemeAttribute(view: View, attributeRes: Int): Int {
            // The view's canonical class name is passed only for the error message, which shows
            // "null" for anonymous classes.
            return requireThemeAttributeData(
                attributeRes,
                view.context,
                view.javaClass.canonicalName
            )
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // min is tested first, so with min > max clamp(5, 10, 3) gives 10 and clamp(12, 10, 3)
            // gives 3.
            if (value < min) {
                return min
            }
            return if (value > max) {
                max
            } else value
        }

        @JvmStatic
        fun createSpinAnimation(): RotateAnimation {
            // Rotating from 360 to 0 degrees around the view's centre (0.5, 0.5 of its own size)
            // turns it counter-clockwise once; with no repeat set it runs a single 800 ms cycle.
            val rotate = RotateAnimation(
                360f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotate.interpolator = AccelerateDecelerateInterpolator()
            rotate.duration = 800
            return rotate
        }

        /** Applies the specified alpha to the color.  */
        @JvmStatic
        fun applyAlpha(
            opaqueColor: Int,
            alpha: Float,
            consumerSuppliedTheme: Int
        ): Int {
            // The given alpha scales the overlay colour's own alpha, e.g. 0.5 with alpha 255 gives
            // 127.5, rounded to 128; the overlay is then composited over opaqueColor.
            val alphaMod = alpha * Color.alpha(consumerSuppliedTheme)
            return ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(
                    consumerSuppliedTheme,
                    Math.round(alphaMod)
                ), opaqueColor
            )
        }

        @JvmStatic
        fun isSameClass(
            parent: Any,
            childMsg: Any
        ): Boolean {
            // Exact runtime class equality; an instance of a subclass does not match its parent
            // class.
            return childMsg.javaClass == parent.javaClass
        }

        /**
         * v1 fills the high 32 bits; v2 is masked to 32 bits so a negative value cannot
         * sign-extend over v1: (1, -1) gives 0x00000001FFFFFFFF.
         */
        @JvmStatic
        fun packIntsToLong(v1: Int, v2: Int) = v1.toLong() shl 32 or (v2.toLong() and 4294967295L)

        @JvmStatic
        fun addSuppressedException(throwable: Throwable, exception: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when given itself, so the
            // identity check skips that case.
            if (throwable !== exception) {
                throwable.addSuppressed(exception)
            }
        }
    }
}
