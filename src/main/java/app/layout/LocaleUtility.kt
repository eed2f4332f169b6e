package app.layout

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.PowerManager
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringElement
import androidx.compose.foundation.text.modifiers.TextStringSimpleElement
import androidx.compose.ui.platform.e1_2
import com.airbnb.lottie.LottieAnimationView
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.common.LSApplication
import com.selravik.tradfri.lighting.ipso.GatewayDetails
import com.selravik.tradfri.lighting.shared.manager.AccessoryListManager
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.model.LanguageData
import app.analytics.Logger2
import datastore.DataStoreHelper
import debug.DebugFlags
import app.dispatch2.DelegatingHandler
import app.ui2.j0_2
import app.ui2.u_2
import app.support.p_2
import app.support.q_2
import helpers.CommonHelper
import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.pow
import o1.m0_2
import o1.v0_2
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
import u1.s_2
import ui.UiRunnable

@Suppress("DEPRECATION")
abstract class LocaleUtility {

    constructor()

    constructor(variant: Int) {
        when (variant) {
            22 -> ConcurrentHashMap<Any, Any>()
        }
    }

    companion object {

        @JvmField
        var database: SQLiteDatabase? = null

        const val VERSION_CODE = 66305

        @JvmField
        var currentLanguage: String? = null

        @JvmField
        var currentCountry: String? = null

        @JvmStatic
        fun getLocaleLanguage(v: AppDataManager): String {
            val app = v
            val state = app.appState
            val appLocale = Locale.getDefault().language
            // A null or empty stored selection falls back to the system language.
            return if (!CommonHelper.isNullOrEmpty(state.selectedLanguage))
                state.selectedLanguage
            else appLocale
        }

        @JvmStatic
        fun getDrawable(context: Context, resId: Int): Drawable? {
            return l.g1_2.b().c(context, resId)
        }

        @JvmStatic
        fun createWakeLockTag(wakeLock: PowerManager.WakeLock, tag: String?) {
            val pid = android.os.Process.myPid()
            val lockId = System.identityHashCode(wakeLock)
            // The process id goes in the upper 32 bits and the identity hash in the lower 32. For
            // example, pid 1234 and hash 16 give 1234 shl 32 or 16 = 5299989643280.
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

            // initFormatKey needs exactly one %s slot. "img_%s" with "Bulb" and "SE" gives
            // "img_bulb_se". Lowercasing follows the current default locale, which setAppLocale
            // can change.
            return String
                .format(
                    initFormatKey,
                    resourceIndexKey.lowercase(Locale.getDefault()) + "_" + countryCode.lowercase(Locale.getDefault())
                )
        }

        /*
     * Reads the host type from the "host.type" meta-data of the given package.
     * Without such meta-data, or if the package is not found, "www" is returned.
    */
        @JvmStatic
        fun getHostType(context: Context, bizFlag: String): String? {

            // This value is returned both when the package has no "host.type" meta-data and when
            // the package is not found.
            var hostType: String? = "www"

            try {
                val applicationInfo = context
                    .packageManager
                    .getApplicationInfo(bizFlag, PackageManager.GET_META_DATA)
                val metaData = applicationInfo.metaData
                if (metaData != null && metaData.containsKey("host.type")) {
                    // Bundle.getString returns null when the value is not a String, so this method
                    // can return null even though the key exists.
                    hostType = applicationInfo.metaData.getString("host.type")
                    DebugFlags.logDebug(
                        "p5.b",
                        "Host Type",
                        "hostType=$hostType package=$bizFlag",
                        null
                    )
                }
                return hostType
            } catch (ignore: PackageManager.NameNotFoundException) {
                DebugFlags.isDebugEnabled
                return hostType
            }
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
            var langCodeResolvedToDefault = "en"
            var countryCodeResolvedToDefault = "us"
            val localResArrayList: ArrayList<LanguageData> =
                LightingUtils.loadLanguageList(ctx.applicationContext)

            var it = 0
            val itMax = localResArrayList.size
            // Only entries whose country matches countryCode are considered. A null countryCode
            // never matches, so the loop ends with the "en"/"us" fallback and the `!!` below never
            // runs on null.
            while (it < itMax) {
                val res = localResArrayList[it++]

                // given country code is supported
                if (!res.countryCode.equals(countryCode, ignoreCase = true)) {
                    continue
                }

                // given lang is supported
                if (res.langCode.equals(langCode, ignoreCase = true)) {
                    Logger2.logTrace("LocaleUtility")
                    // The returned Locale keeps the caller's original spelling and case, not the
                    // list entry's. A null langCode never matches, so this early return needs a
                    // non-null langCode.
                    return Locale(langCode!!, countryCode!!)
                }
                // A later default-language entry for the same country overwrites an earlier one.
                // If the country has no default entry, the language stays "en" while the country
                // changes.
                if (res.isDefaultLang) {
                    Logger2.logTrace("LocaleUtility")
                    langCodeResolvedToDefault = res.langCode
                }
                // Set on every matching entry, so any supported country replaces "us". For
                // example, country "de" with unsupported lang "fr" and a default entry de/de gives
                // Locale("de", "de").
                countryCodeResolvedToDefault = countryCode!!
            }

            // If nothing matched, the result is Locale("en", "us").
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

            val locale = Locale(languageCode, countryCode)
            Logger2.logDebug("LocaleUtility")
            // Set before isRtl and before the configuration update, so Locale.getDefault(),
            // displayName and lowercase(Locale.getDefault()) elsewhere already see the new locale.
            Locale.setDefault(locale)
            val config = context.resources.configuration
            if (isRtl(locale)) {
                if (context is Activity) {
                    context.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
                // This assignment replaces the whole screenLayout value with the direction flag
                // alone.
                config.screenLayout = Configuration.SCREENLAYOUT_LAYOUTDIR_RTL
            } else {
                if (context is Activity) {
                    context.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                }
                config.screenLayout = Configuration.SCREENLAYOUT_LAYOUTDIR_LTR
            }
            config.setLocale(locale)
            // The configuration object is changed in place and then pushed back, so these
            // resources resolve strings and layout direction for the new locale.
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
        }

        @JvmStatic
        fun isRtl(locale: Locale): Boolean {
            // The display name is rendered in the current default locale. setAppLocale calls
            // Locale.setDefault before this, so the name is in the new language. An empty display
            // name makes the index throw.
            val directionality = Character.getDirectionality(locale.displayName[0])
            return (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
        }

        @JvmStatic
        fun isChinaRegion(ctx: Context, gatewayDetails: GatewayDetails?): Boolean {
            val countryCode = LightingUtils.getCountryCode2(ctx, gatewayDetails)
            // Matching is case-insensitive, and a null country code gives false.
            return "cn".equals(countryCode, ignoreCase = true) || "mo".equals(countryCode, ignoreCase = true)
        }

        @JvmStatic
        fun resolveThemeAttribute(
            context: Context, attributeRes: Int
        ): TypedValue? {
            val outValue = TypedValue()
            // resolveRefs is true, so attribute references are followed to the final value.
            return if (context.theme.resolveAttribute(attributeRes, outValue, true))
                outValue
            else
                null
        }

        @JvmStatic
        fun requireThemeAttributeData(
            attributeRes: Int, context: Context, invalidatorName: String?
        ): Int {
            // Throws when the theme lacks the attribute. The message names the caller and the
            // attribute resource.
            val outValue = resolveThemeAttribute(context, attributeRes)
                ?: throw IllegalArgumentException(
                    java.lang.String
                        .format(
                            "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                            invalidatorName,
                            context.resources.getResourceName(attributeRes)
                        )
                )
            return outValue.data
        }

        @JvmStatic
        fun isColorDark(color: Int): Boolean {
            // 0 is fully transparent black and is reported false without any computation. Alpha is
            // ignored for every other color.
            if (color == 0) {
                return false
            }

            @Suppress("UNCHECKED_CAST")
            val threadLocalTempXyz = z2.a_2.a as ThreadLocal<DoubleArray?>
            // A per-thread scratch array avoids allocating on every call, and no two threads share
            // it.
            val tempResult = threadLocalTempXyz.get() ?: DoubleArray(3).also {
                threadLocalTempXyz.set(it)
            }

            calculateXyzForColor(color, tempResult)
            // True when relative luminance Y/100 exceeds 0.5. White gives Y = 100, so true. Gray
            // 128 gives Y ≈ 21.6, so false.
            return tempResult[1] / 100 > .5
        }

        private fun calculateXyzForColor(color: Int, outXyz: DoubleArray) {
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)

            rgbToXyz(red, green, blue, outXyz)
        }

        private fun rgbToXyz(r: Int, g: Int, b: Int, outXyz: DoubleArray) {
            require(outXyz.size == 3) { "outXyz must have a length of 3." }

            // Each channel is mapped to 0..1 and linearized with the sRGB curve. 128 becomes
            // 0.502, then ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216.
            var sr = r / 255.0
            sr = if (sr < 0.04045) sr / 12.92 else ((sr + 0.055) / 1.055).pow(2.4)
            var sg = g / 255.0
            sg = if (sg < 0.04045) sg / 12.92 else ((sg + 0.055) / 1.055).pow(2.4)
            var sb = b / 255.0
            sb = if (sb < 0.04045) sb / 12.92 else ((sb + 0.055) / 1.055).pow(2.4)

            outXyz[0] = 100 * (0.4124 * sr + 0.3576 * sg + 0.1805 * sb)
            // The Y row weights sum to 1.0, so white (all channels 1) gives exactly 100.
            outXyz[1] = 100 * (0.2126 * sr + 0.7152 * sg + 0.0722 * sb)
            outXyz[2] = 100 * (0.0193 * sr + 0.1192 * sg + 0.9505 * sb)
        }

        @JvmStatic
        fun initAppLocale(
            app: LSApplication,
            v: AppDataManager
        ) {

            Logger2.logDebug("LocaleUtility")
            val appState = v.appState
            val systemDefaultLang = Locale.getDefault().language
            val systemDefaultCountryCode = Locale.getDefault().country
            var langCode = appState.selectedLanguage
            var countryCode = appState.selectedCountry
            Logger2.logDebug("LocaleUtility")
            // Always the system locale as it was before any app override, even when a stored
            // selection is applied below.
            currentLanguage = systemDefaultLang
            currentCountry = systemDefaultCountryCode
            // On first use the system language and country are persisted as the selection.
            // Afterwards the stored values must be non-null, or the `!!` below throws.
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

            setAppLocale(app, langCode!!, countryCode!!)
        }

        @JvmStatic
        fun applyActivityLocale(activity: Activity, v: AppDataManager) {
            Logger2.logDebug("LocaleUtility")
            val appState = v.appState
            var langCode = appState.selectedLanguage
            var countryCode = appState.selectedCountry
            Logger2.logDebug("LocaleUtility")

            // If either stored value is missing, the locale is left unchanged without error.
            if (langCode != null && countryCode != null) {
                setAppLocale(activity, langCode, countryCode)
            }
        }

        @JvmStatic
        fun setupLottieAnimation(lottieAnimationView: LottieAnimationView, rawId: Int) {
            // Set before the animation is loaded so its image assets are looked up under
            // "images/".
            lottieAnimationView.imageAssetsFolder = "images/"
            lottieAnimationView.setAnimation(rawId)
            lottieAnimationView.e()
        }

        @JvmStatic
        fun putSurroundingText(
            outAttrs: EditorInfo,
            surroundingText: CharSequence?,
            selectionStart: Int,
            selectionEnd: Int
        ) {
            if (outAttrs.extras == null) {
                outAttrs.extras = Bundle()
            }
            // SpannableStringBuilder copies the text, so later edits to surroundingText do not
            // change what the input method receives.
            val textAndSelection = if (surroundingText == null) null else SpannableStringBuilder(surroundingText)
            outAttrs.extras?.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", textAndSelection)
            outAttrs.extras?.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionStart)
            outAttrs.extras?.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
        }

        @JvmStatic
        fun joinStrings(strArr: Array<String>?): String? {
            if (strArr == null || strArr.isEmpty()) return null
            var joinStr = ""
            for (i in strArr.indices)
                // Each element is trimmed of characters up to ' ' (spaces and control characters).
                // ["a ", " b"] gives "a,b", and an empty element leaves an empty slot, as in "a,".
                joinStr += (strArr[i].trim { it <= ' ' } + if (i == strArr.size - 1) "" else ",")
            return joinStr
        }

        @JvmStatic
        fun splitCommaSeparated(someStr: String?): Array<String>? {
            if (someStr == null || someStr.trim { it <= ' ' }.isEmpty()) return null
            // Only the whole string is trimmed; pieces are not. " a, b,," gives ["a", " b"].
            // Trailing empty pieces are dropped, but inner ones stay: "a,,b" gives ["a", "", "b"].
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
            // Stops at the first entry matching both language and country. A match on only one of
            // them still counts as missing.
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
            // Regions "cn" and "mo" always get "_zh_cn", whatever language is selected.
            return if (isChinaRegion(ctx, gatewayDetails)) {
                resourceIndexKey.replace("_en_us", "_zh_cn")
            } else {
                val appState = v.appState
                val countryCode = LightingUtils.resolveSupportedCountry(ctx, gatewayDetails)
                val bestLocale = findLocale(
                    ctx, appState.selectedLanguage, countryCode
                )

                // Every "_en_us" occurrence is replaced. "bulb_en_us" with Locale("de", "de")
                // becomes "bulb_de_de". Keys without "_en_us" come back unchanged.
                resourceIndexKey.replace(
                    "_en_us",
                    ("_" + bestLocale.language.lowercase(Locale.getDefault()) + "_" + bestLocale.country.lowercase(
                        Locale.getDefault()
                    ))
                )

            }
        }


        /**
         * This function is used to get the data store object.
         *
         * @param context String: context class.
         * @return SQLiteDatabase
         */
        @JvmStatic
        @Synchronized
        fun getDatabase(context: Context): SQLiteDatabase? {

            // The method is synchronized, so only one helper opens the database. The handle is
            // cached and then returned on every later call.
            if (database == null) {
                try {

                    database = DataStoreHelper(context).writableDatabase

                } catch (ignore: SQLiteException) {
                    // If opening fails, the store file is deleted and one more attempt is made. A
                    // second SQLiteException propagates to the caller.
                    try {
                        DebugFlags.isDebugEnabled
                        context.deleteDatabase("MAPDataStore.db")
                    } catch (e: SQLiteException) {
                        e.message
                        DebugFlags.isDebugEnabled
                    }

                    database = DataStoreHelper(context).writableDatabase

                }
            }

            return database
        }


        /**
         * Walks up the parent chain to the top node and returns the delegate of that node.
         */
        @JvmStatic
        fun getRootOwner(
            layoutNode: m0_2
        ): m0_2 {
            var topLayoutNode = layoutNode.r.r
            while (topLayoutNode.n()?.l != null) {
                // 1. Get the parent node
                val parentNode = topLayoutNode.n()!!.l!!
                // 2. Set the parent node as the new top node
                topLayoutNode = parentNode
            }

            return (topLayoutNode.F.d as v0_2).l0()!!
        }

        @JvmStatic
        fun dispatchPointerEvent(
            pointerEvent: j1.d_2,
            scrolledTo: Long,
            original: kotlin.jvm.functions.Function1,
            deliverExit: Boolean
        ) {

            val androidMotionEvent = pointerEvent.b?.let { (it.l as AccessoryListManager).l as MotionEvent? }
                ?: throw IllegalArgumentException(
                    "The PointerEvent receiver cannot have a null MotionEvent."
                )

            val originalAction = androidMotionEvent.action
            if (deliverExit) {
                // The same MotionEvent object is rewritten for the call, so both the action and
                // the location are restored afterwards in reverse order.
                androidMotionEvent.action = MotionEvent.ACTION_CANCEL
            }
            // Shifts the event by the negative offset so the callee sees coordinates relative to
            // scrolledTo. The matching positive shift follows the call.
            androidMotionEvent.offsetLocation(
                -y0.c_2.d(scrolledTo),
                -y0.c_2.e(scrolledTo)
            )
            original.invoke(androidMotionEvent)
            androidMotionEvent.offsetLocation(
                y0.c_2.d(scrolledTo),
                y0.c_2.e(scrolledTo)
            )
            androidMotionEvent.action = originalAction
        }

        /**
         * The high 32 bits become the first argument and the low 32 bits the second.
         */
        @JvmStatic
        fun unpackOffset(
            packedValue: Long
        ): Long = CommonHelper.packOffset(
            (packedValue shr 32).toInt(),
            (packedValue and 0xFFFFFFFFL).toInt()
        )

        /**
         * Bits 0-7 hold the strategy, 8-15 the strictness and 16-23 the word break. 3 + (2 shl 8)
         * + (1 shl 16) = 66051 gives Balanced, Loose, None.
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

        @JvmStatic
        fun getSingleton(
            identifier: Int,
            mRunnable: UiRunnable?
        ): RequestBase? {
            var instance: RequestBase? = null

            // Identifiers 0-9 each map to one lazily created shared instance. Any other identifier
            // returns null and sets no callback.
            when (identifier) {
                0 -> {

                    if (GroupRequester.instance == null)
                        GroupRequester.instance = GroupRequester()
                    instance = GroupRequester.instance
                }
                1 -> synchronized(SceneShortcutRequests::class.java) {

                    if (SceneShortcutRequests.instance == null)
                        SceneShortcutRequests.instance = SceneShortcutRequests()
                    instance = SceneShortcutRequests.instance
                }
                2 -> {

                    if (AccessoryUpdater.instance == null)
                        AccessoryUpdater.instance = AccessoryUpdater()
                    instance = AccessoryUpdater.instance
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

            // The callback is overwritten on each call, so the last caller's runnable wins for
            // everyone holding that instance, and passing null clears it.
            instance?.callback = mRunnable
            return instance
        }

        @JvmStatic
        fun getCachedColorStateList(context: Context, colorRes: Int): ColorStateList? {
            val resources = context.getResources()
            val theme = context.getTheme()
            val key = y2.i(resources, theme)

            // Try to fetch from cache...
            var csl: ColorStateList? = null
            synchronized(y2.k_2.c) {
                @Suppress("UNCHECKED_CAST")
                val entries = y2.k_2.b[key] as SparseArray<y2.h_2>?
                if (entries != null && entries.size() > 0) {
                    val entry: y2.h_2? = entries[colorRes]
                    if (entry != null) {
                        // An entry is reused only when both the configuration and the theme hash
                        // match, with 0 standing for a null theme. A stale entry is removed.
                        if (entry.b == resources.configuration
                            && (theme == null && entry.c == 0 || theme != null && entry.c == theme.hashCode())
                        ) {
                            csl = entry.a
                        } else {
                            // Our cache dict is outdated. Let's remove it.
                            entries.remove(colorRes)
                        }
                    }
                }
            }
            if (csl != null) {
                return csl
            }

            // If we reach here then the cache was not valid.
            // Let's try to parse ourselves...
            @Suppress("UNCHECKED_CAST")
            val typedValueCache = y2.k_2.a as ThreadLocal<TypedValue?>
            var tv = typedValueCache.get()
            if (tv == null) {
                tv = TypedValue()
                typedValueCache.set(tv)
            }
            resources.getValue(colorRes, tv, true)
            // Plain color ints are not parsed or cached here. They fall through to
            // resources.getColorStateList.
            if (tv.type < TypedValue.TYPE_FIRST_COLOR_INT || tv.type > TypedValue.TYPE_LAST_COLOR_INT) {
                val xml = resources.getXml(colorRes)
                // Parse failures are swallowed, leaving csl null so the platform lookup below is
                // used.
                try {
                    csl =
                        y2.c_2.a(resources, xml, theme)
                } catch (e: Exception) {
                }
            }
            if (csl != null) {

                // Add it to the cache, and then return it...
                synchronized(y2.k_2.c) {
                    // The lock is held only while the cache is touched. Parsing happens outside
                    // it, so two threads may parse the same resource.
                    @Suppress("UNCHECKED_CAST")
                    var entries = y2.k_2.b[key] as SparseArray<y2.h_2>?
                    if (entries == null) {
                        entries = SparseArray<y2.h_2>()
                        y2.k_2.b.put(key, entries)
                    }
                    entries.append(
                        colorRes,
                        y2.h_2(csl, key.a.configuration, theme)
                    )
                }
                return csl
            }

            return resources.getColorStateList(colorRes, theme)
        }

        @JvmStatic
        fun getViewThemeAttribute(view: View, attributeRes: Int): Int {
            return requireThemeAttributeData(
                attributeRes,
                view.context,
                view.javaClass.canonicalName
            )
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // Expects min <= max. With min > max, any value at or above min returns max.
            if (value < min) {
                return min
            }
            return if (value > max) {
                max
            } else value
        }

        @JvmStatic
        fun createSpinAnimation(): RotateAnimation {
            // Rotating from 360 to 0 degrees around the view's center turns it counterclockwise
            // once in 800 ms.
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
            // alpha scales the color's existing alpha. 0.5 on alpha 255 gives 127.5, which rounds
            // to 128.
            val alphaMod = alpha * Color.alpha(consumerSuppliedTheme)
            return z2.a_2.b(
                z2.a_2.d(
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
            return childMsg.javaClass == parent.javaClass
        }

        @JvmStatic
        fun ComposeText(
            text: String,
            modifier: t0.l_2,
            style: s_2,
            onTextLayout: kotlin.jvm.functions.Function1?,
            overflow: Int,
            softWrap: Boolean,
            maxLines: Int,
            minLines: Int,
            color: j0_2?,
            composer: p_2,
            changed: Int
        ) {
            composer.Q(-1186827822)
            if ((changed and 0xe) == 0) {
                composer.f(text)
            }
            if ((changed and 0x70) == 0) {
                composer.f(modifier)
            }
            if ((changed and 0x380) == 0) {
                composer.f(style)
            }
            if ((changed and 0x1c00) == 0) {
                composer.h(onTextLayout)
            }
            if ((changed and 0xe000) == 0) {
                composer.d(overflow)
            }
            if ((changed and 0x70000) == 0) {
                composer.g(softWrap)
            }
            if ((changed and 0x380000) == 0) {
                composer.d(maxLines)
            }
            if ((changed and 0x1c00000) == 0) {
                composer.d(minLines)
            }
            // Both limits must be at least 1 and minLines must not exceed maxLines. Otherwise
            // IllegalArgumentException is thrown before any node is emitted.
            if (minLines <= 0 || maxLines <= 0) {
                val message = ("both minLines " + minLines + " and maxLines " + maxLines + " must be greater than zero")
                throw IllegalArgumentException(message.toString())
            }
            if (minLines > maxLines) {
                val message = ("minLines " + minLines + " must be less than or equal to maxLines " + maxLines)
                throw IllegalArgumentException(message.toString())
            }
            if (composer.k(d0.b_2.a) != null) {
                throw ClassCastException()
            }
            composer.P(959238528)
            composer.q(false)
            val textModifier: t0.l_2
            // With a layout callback the annotated-string element is used; without one, the
            // simpler string element is used.
            if (onTextLayout != null) {
                composer.P(959239198)
                val layerModifier = androidx.compose.ui.graphics.a_2.b(modifier, 0.0f, 0.0f, 0.0f, null, 131071)
                val annotatedText = u1.c_2(null, null, null, text)
                val fontResolver = composer.k(e1_2.h) as z1.h_2
                val element = TextAnnotatedStringElement(
                    annotatedText, style, fontResolver, onTextLayout, overflow, softWrap, maxLines, minLines, color
                )
                textModifier = layerModifier.d(t0.i.a).d(element)
                composer.q(false)
            } else {
                composer.P(959239868)
                textModifier = androidx.compose.ui.graphics.a_2.b(modifier, 0.0f, 0.0f, 0.0f, null, 131071)
                    .d(TextStringSimpleElement(text, style, composer.k(e1_2.h) as z1.h_2, overflow, softWrap, maxLines, minLines, color))
                composer.q(false)
            }
            composer.P(544976794)
            val compositeKeyHash = composer.O
            val materialized = LightingUtils.materializeModifier(composer, textModifier)
            val localMap = composer.n()
            val nodeFactory = o1.g_2.b
            composer.P(1405779621)
            com.selravik.tradfri.lighting.R()
            if (composer.N) {
                composer.m(b0.b_2(nodeFactory, 0))
            } else {
                composer.d0()
            }
            q_2.K(composer, b0.d_2.a, o1.g_2.e)
            q_2.K(composer, localMap, o1.g_2.d)
            q_2.K(composer, materialized, o1.g_2.c)
            val setCompositeKeyHash = o1.g_2.f_2
            if (composer.N || composer.F() != compositeKeyHash) {
                t.a_2.g(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            composer.q(true)
            composer.q(false)
            composer.q(false)
            val scope = composer.s()
            if (scope != null) {
                scope.d = b0.a_2(text, modifier, style, onTextLayout, overflow, softWrap, maxLines, minLines, color, changed)
            }
        }

        @JvmStatic
        fun DrawContent(
            modifier: t0.l_2,
            onDraw: kotlin.jvm.functions.Function1,
            composer: p_2,
            changed: Int
        ) {
            composer.Q(-932836462)
            // The body is skipped only when the masked change bits equal 18 and the composer
            // allows skipping.
            if ((((if (composer.f(modifier)) 4 else 2) or changed or (if (composer.h(onDraw)) 32 else 16)) and 0x5b) == 18
                && composer.x()
            ) {
                composer.K()
            } else {
                pa.a_2.c(composer, androidx.compose.ui.draw.a_2.a(modifier, onDraw))
            }
            val scope = composer.s()
            if (scope != null) {
                scope.d = u_2(changed, 6, modifier, onDraw)
            }
        }

        /**
         * v2 is masked so a negative value cannot fill the upper half through sign extension.
         * packIntsToLong(1, -1) is 8589934591.
         */
        @JvmStatic
        fun packIntsToLong(v1: Int, v2: Int) = v1.toLong() shl 32 or (v2.toLong() and 4294967295L)

        /**
         * Adding a throwable to itself is a no-op here; Throwable.addSuppressed would throw
         * IllegalArgumentException for it.
         */
        @JvmStatic
        fun addSuppressedException(throwable: Throwable, exception: Throwable) {
            // Below version 19 the reflective method is used, if available.
            if (throwable !== exception) {
                val version = ph.a_2.a
                // With an unknown version, addSuppressed is called directly. Below 19 without the
                // reflective method, nothing is recorded.
                if (version != null && version < 19) {
                    val addSuppressedMethod = oh.a_2.a
                    if (addSuppressedMethod != null) {
                        addSuppressedMethod.invoke(throwable, exception)
                        return
                    }
                } else {
                    throwable.addSuppressed(exception)
                }
            }

        }
    }

    open fun createTypefaceFromCache(
        context: Context, resources: Resources, id: Int,
        cacheFileName: String, style: Int
    ): Typeface? {
        val tempFile: File = LightingUtils.createTempFontFile(context) ?: return null
        try {
            if (!LightingUtils.copyRawResource(tempFile, resources, id)) {
                return null
            }
            return Typeface.createFromFile(tempFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // The temp file is deleted even on success, since the typeface has already been read
            // from it.
            tempFile.delete()
        }
    }

    /**
     * Picks the font closest to the requested style: bit 0 selects bold (700) over
     * regular (400), bit 1 selects italic.
     */
    open fun findBestFont(fonts: Array<e3.f>, style: Int): e3.f? {
        u5.g_2(13)
        val targetWeight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: e3.f? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Weight distance counts double, so it outweighs an italic mismatch (cost 1). For
            // style 3 (bold italic), a 700 upright font scores 1 and a 600 italic font scores 200.
            val score = Math.abs(font.c - targetWeight) * 2 + (if (font.d == italic) 0 else 1)
            // The strict comparison keeps the first of equally scored fonts. An empty array
            // returns null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    abstract fun l(handler: DelegatingHandler): Boolean

    abstract fun m(context: Context, entry: y2.e_2, resources: Resources, style: Int): Typeface

    abstract fun n(context: Context, fonts: Array<e3.f>, style: Int): Typeface

    abstract fun v(): wi.i

    abstract fun x(handler: DelegatingHandler): Any

    abstract fun A0(): wi.c_2

    abstract fun B(index: Int): Long
    abstract fun B0(): wi.c_2
    abstract fun C(
        first: Int, second: Int, third: Int,
        remaining_size: Int
    ): Long

    abstract fun C0(): wi.c_2
    abstract fun D0(): wi.i
    abstract fun E0()
    abstract fun M(): wi.h_2
    abstract fun N(): wi.c_2
    abstract fun O(): wi.i
    abstract fun P(): wi.c_2
    abstract fun Q(): wi.c_2
    abstract fun R(): wi.i

    abstract fun W(): wi.i
    abstract fun X(): wi.c_2
    abstract fun Y(): wi.c_2
    abstract fun Z(): wi.c_2
    abstract fun a0(): wi.c_2
    abstract fun b0(): wi.i
    abstract fun c0(): wi.c_2
    abstract fun d0(): wi.i

    abstract fun g(): wi.i

    abstract fun h(): wi.c_2
    abstract fun h0(): wi.c_2
    abstract fun i0(): wi.c_2
    abstract fun j(): wi.c_2
    abstract fun j0(): wi.i
    abstract fun k(): wi.c_2

    abstract fun p(): wi.c_2
    abstract fun q(): wi.c_2
    abstract fun r(): wi.c_2

    abstract fun s(): wi.i
    abstract fun t0(): wi.c_2
    abstract fun u(): wi.c_2
    abstract fun u0(): wi.i
    abstract fun v0(): wi.c_2
    abstract fun w0(): wi.c_2
    abstract fun x0(): wi.i
    abstract fun y0(): LocaleUtility
    abstract fun z0(zone: wi.h_2): LocaleUtility
}
