/*
 * Implements a bottom-sheet drawer where the user adjusts a light's colour, colour temperature and
 * brightness. ColorSettingViewModel holds the state. Its LiveData streams are wired to
 * ColorSettingObserver instances, and each stream gets its own kind number. The seekbar reports
 * back through the IndicatorCallback overrides, which update on/off state and hand the integer
 * brightness to the subclass's onBrightnessChanged. Lifecycle order matters: onCreate builds the
 * view model and handlers, onCreateView binds the layout, and onViewCreated runs initViews before
 * observeViewModel. onPause dismisses the firmware dialog, clears pending handler callbacks and
 * broadcasts ACTION_COLOR_WHEEL_CLOSE.
 */
package app.colorwheel

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.FeatureFlag
import app.analytics.Logger2
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.colorpresets.ColorSettingViewModel
import app.data2.ColorSettingDataModel
import app.gateway.BaseGatewayActivity
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.timer.AppAwareFragment
import app.ui.binding.ColorSettingDrawerBinding
import app.ui.indicator.IndicatorCallback
import app.ui.indicator.IndicatorState
import app.viewmodel2.AppViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar
import java.util.Locale

/**
 * Subclasses supply initViews, which runs before any observer is attached, and
 * onBrightnessChanged, which receives the truncated seekbar progress after each seek.
 */
abstract class ColorSettingDrawerFragment : AppAwareFragment(), IndicatorCallback {

    lateinit var binding: ColorSettingDrawerBinding

    @JvmField var callbacks: BaseGatewayActivity? = null
    @JvmField var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    lateinit var colorsSettingViewModel: ColorSettingViewModel
    val logTag: String? = ColorSettingDrawerFragment::class.java.canonicalName

    /**
     * isSeeking is cleared in bindSeekbar and set in release; isUserSeekingBrightness stays true
     * for 2500 ms after the last bindSeekbar call.
     */
    @JvmField var isSeeking = false
    @JvmField var isUserSeekingBrightness = false
    @JvmField var isViewReady = false

    /**
     * Both handlers run on the main looper, so posted callbacks touch views and fields on the UI
     * thread; onPause removes everything queued on them.
     */
    lateinit var brightnessHandler: Handler
    lateinit var apiCallUpdateHandler: Handler
    @JvmField var firmwareUpdateDialog: Dialog? = null

    abstract fun initViews()
    abstract fun onBrightnessChanged(progress: Int)

    /**
     * Each kind number selects a branch in ColorSettingObserver: 2 swaps the picker child
     * fragment, 3 sets the preset icon, 6 broadcasts the colour, 4 plays a haptic, 5 shows the
     * firmware dialog, 0 logs and 1 moves the seekbar.
     */
    open fun observeViewModel() {
        colorsSettingViewModel.apply {
            colorTempLive.observe(viewLifecycleOwner, ColorSettingObserver(this@ColorSettingDrawerFragment, 2))
            presetIconLive.observe(viewLifecycleOwner, ColorSettingObserver(this@ColorSettingDrawerFragment, 3))
            hueLive.observe(viewLifecycleOwner, ColorSettingObserver(this@ColorSettingDrawerFragment, 6))
            colorLive.observe(viewLifecycleOwner, ColorSettingObserver(this@ColorSettingDrawerFragment, 4))
            titleLive.observe(viewLifecycleOwner, ColorSettingObserver(this@ColorSettingDrawerFragment, 5))
            subtitleLive.observe(viewLifecycleOwner, ColorSettingObserver(this@ColorSettingDrawerFragment, 0))
            brightnessLive.observe(viewLifecycleOwner, ColorSettingObserver(this@ColorSettingDrawerFragment, 1))
        }
    }

    open fun logError() {
        Logger2.logDebug(logTag)
    }

    fun setBrightnessProgress(progress: Float) {
        binding.presenter.seekbar!!.setProgress(progress)
    }

    /**
     * Assigning hueLive feeds the kind 6 observer, which rebroadcasts this model as
     * action.color.updated.
     */
    fun setColorSettingData(colorSettingDataModel: ColorSettingDataModel, str: String?) {
        with(colorsSettingViewModel) {
            this.colorSettingDataModel = colorSettingDataModel
            hueLive.value = colorSettingDataModel
            bindColorSettingDescriptions(colorSettingDataModel, str)
        }
    }

    fun showColorPickerContainer() {
        updateContainerHeight(resources.getDimensionPixelSize(R.dimen.color_picker_container_height), true)
    }

    fun showCctPickerContainer() {
        val containerHeight = resources.getDimensionPixelSize(R.dimen.color_picker_container_height_WW)
        updateContainerHeight(containerHeight, false)
    }

    /**
     * A false showViews hides both the select-colour row and its divider; the picker container
     * then takes the given pixel height.
     */
    fun updateContainerHeight(height: Int, showViews: Boolean) {
        val selectColorContainer = binding.presenter.rlSelectColorContainer
        val colorPickerContainer = binding.presenter.colorPickerContainer
        LightingUtils.setVisibleOrGone(selectColorContainer, showViews)
        LightingUtils.setVisibleOrGone(binding.presenter.dividerSelectColor, showViews)

        val params = colorPickerContainer.layoutParams
        params.height = height
        colorPickerContainer.layoutParams = params
    }

    /**
     * With displayName "Desk", for example, the preset icon gets the description
     * "CW_Desk_preset_colours" and the seekbar gets "CW_Desk_brightnessSlider".
     */
    fun bindColorSettingDescriptions(colorSettingDataModel: ColorSettingDataModel, deviceDetail: String?) {
        val name = colorSettingDataModel.displayName
        val cwsName = "CW_$name"
        binding.presenter.titleView.contentDescription = cwsName
        binding.presenter.presetIcon.contentDescription = cwsName + "_preset_colours"
        binding.presenter.rgbPickerIcon.contentDescription = cwsName + "_cws_wheels"
        binding.presenter.cctPickerIcon.contentDescription = cwsName + "_cct_wheels"
        binding.presenter.brightnessIcon.contentDescription = "${cwsName}_brightnessIcon"
        binding.presenter.onOffIcon.contentDescription = "${cwsName}_onOffIcon"
        binding.presenter.seekbar!!.contentDescription = cwsName + "_brightnessSlider"
        // The literal "device_count" maps to "CW_Desk_device_count"; any other detail, such as
        // "Kitchen", yields "CW_Kitchen".
        binding.presenter.subtitleView.contentDescription = if (deviceDetail == "device_count") cwsName + "_device_count" else "CW_$deviceDetail"
        binding.presenter.titleView.text = name
        binding.presenter.subtitleView.text = deviceDetail
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a BaseGatewayActivity throws here, so callbacks stays null and
            // DialogButtonClickListener's event call is skipped.
            callbacks = context as BaseGatewayActivity
        } catch (e: ClassCastException) {
            Logger2.logDebug(logTag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDrawer)

        // The view model is assigned only when the activity and application exist, and
        // onCreateView needs it already set.
        activity?.application?.let {
            val viewModelFactory = AppViewModelFactory.getInstance(it)
            colorsSettingViewModel = ViewModelProvider(this, viewModelFactory).get(ColorSettingViewModel::class.java)
        }

        brightnessHandler = Handler(Looper.getMainLooper())
        apiCallUpdateHandler = Handler(Looper.getMainLooper())
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The drawer layout is inflated through data binding. Setting the lifecycle owner lets
        // bound LiveData expressions in the layout refresh while the fragment is active.
        binding = DataBindingUtil.inflate(inflater, R.layout.color_setting_drawer, container, false)
        binding.lifecycleOwner = this
        binding.setModel(colorsSettingViewModel)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here leaves the view model's isActive flag as it was, so onResume can bring
        // the dialog back.
        if (firmwareUpdateDialog?.isShowing == true) {
            firmwareUpdateDialog?.dismiss()
        }
        brightnessHandler.removeCallbacksAndMessages(null)
        apiCallUpdateHandler.removeCallbacksAndMessages(null)
        // The close notice goes through LocalBroadcastManager, so only receivers registered in
        // this app process get it.
        val intent = Intent("ACTION_COLOR_WHEEL_CLOSE")
        activity?.application?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    override fun onResume() {
        super.onResume()
        // Setting titleLive to null fires the kind 5 observer, which shows the firmware dialog
        // again if it was active when paused.
        if (colorsSettingViewModel.isActive) {
            colorsSettingViewModel.titleLive.value = null
        }
    }

    /**
     * Any positive progress marks the light on, and zero marks it off. Then updateIcon runs, and
     * the subclass gets the progress truncated, so 42.7 becomes 42.
     */
    final override fun bindSeekbar(seekbar: IndicatorSeekbar) {
        isSeeking = false
        isUserSeekingBrightness = true
        // Each call posts a new reset, and an earlier reset still pending can clear the flag
        // before 2500 ms have passed since the latest seek.
        apiCallUpdateHandler.postDelayed({ isUserSeekingBrightness = false }, 2500)
        colorsSettingViewModel.apply {
            colorSettingDataModel.onOff = seekbar.progress > 0
            updateIcon()
        }
        onBrightnessChanged(seekbar.progress.toInt())
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        observeViewModel()
        // The seekbar is mirrored in right-to-left locales, and this fragment becomes its
        // IndicatorCallback.
        binding.presenter.seekbar!!.setR2L(LocaleUtility.isRtl(Locale.getDefault()))
        binding.presenter.seekbar!!.setOnSeekChangeListener(this)
    }

    final override fun updateState(seekParams: IndicatorState) {
        val isUserInteracting = seekParams.active
        val progress = seekParams.progress

        // During a drag, progress below 1 or above 99 sets colorLive to null, and the kind 4
        // observer plays a haptic. For example, 0.5 triggers it and 50 does not.
        if (isUserInteracting && (progress < 1 || progress > 99)) {
            colorsSettingViewModel.colorLive.value = null
        }
    }

    final override fun release() { isSeeking = true }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast needs the superclass to return a BottomSheetDialog; any other dialog type
        // throws ClassCastException.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val window = dialog.window
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setOnShowListener(BottomSheetShowListener(this))
        return dialog
    }

    /**
     * isOnObservable starts true and turns false only when both hue and sat equal -1.0f. Posting
     * the preset mode to colorTempLive makes the kind 2 observer load the matching picker
     * fragment.
     */
    fun setColorSettingDataWithBinding(colorSettingDataModel: ColorSettingDataModel, str: String?) {
        with(colorsSettingViewModel) {
            this.colorSettingDataModel = colorSettingDataModel
            isOnObservable.set(true)
            isVersion117Observable.set(FeatureFlag.TEMP_PICKER.value)
            with(this.colorSettingDataModel) {
                if (hue == -1.0f && sat == -1.0f) isOnObservable.set(false)
            }
            updateIcon()
            updateBrightness()
            updatePresetIcon()
            colorTempLive.value = Pair(presetMode, colorSettingDataModel)
            bindColorSettingDescriptions(colorSettingDataModel, str)
        }
    }
}
