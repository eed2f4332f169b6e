/*
 * Shows a colour-temperature slider for the settings passed in COLOR_SETTING_DATA_MODEL.
 * onViewCreated turns the stored mired value into slider progress and pushes it, with thumb
 * visibility, through the view model's events; TempPickerCallback observers apply these to the
 * slider. When the user drags, the chosen temperature goes out on selectedColorEvent, which
 * callback variant 0 broadcasts locally. Each colour change repaints the swatch views and tints
 * the thumb indicator to the slider colour.
 */
package app.colorwheel

import android.content.Context
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseBindingFragment
import app.colorpresets.TempPickerViewModel
import app.data2.ColorSettingDataModel
import app.data2.SelectedColorDataModel
import app.layout.LightingUtils
import app.pairing.FunctionObserver
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.EventReceiver
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.temppicker.TempSeekBar
import app.ui.binding.TempPickerBaseBinding
import thumb.DrawableThumbDrawer

public final class TempPickerFragment : BaseBindingFragment<TempPickerBaseBinding, TempPickerViewModel>(){



    /**
     * Created in onCreate and registered for action.color.updated only between onResume and
     * onPause.
     */
    lateinit var broadcastReceiver: EventReceiver

    override fun getVariableId(): Int = 41

    /** The activity the slider's thumb drawable and sizes are read from. */
    val attachedContext: Context get() = requireContext()

    /**
     * Set in onViewCreated from the base binding; TempPickerCallback and the slider listener read
     * it, so neither may run before that.
     */
    public final lateinit var binding2: TempPickerBaseBinding

    override fun createViewModel(): TempPickerViewModel = provideViewModel()

    /**
     * ViewModelProvider returns the same instance for this fragment each time, so the repeated
     * calls in onViewCreated all reach one view model.
     */
    fun provideViewModel(): TempPickerViewModel =
        ViewModelProvider(this).get(TempPickerViewModel::class.java)

    override fun getLayoutId(): Int {
        return R.layout.fragment_temperature_picker
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        broadcastReceiver = EventReceiver(1)
    }

    /**
     * Paints the swatch from a hex string without '#'. The item gets it as is, the shadow gets it
     * prefixed with 33, and the outline always gets the stroke colour resource.
     * Integer.toHexString writes that colour with its alpha digits, so 0xFFCCCCCC becomes
     * ffcccccc.
     */
    fun applyColorHex(str: String) {
        val childAt = binding2.ivTempColorOutline
        val childAt2 = binding2.ivTempColorShadow
        LightingUtils.setBackgroundColorHex(childAt2, "#33$str")
        LightingUtils.setBackgroundColorHex(binding2.ivTempColorItem, "#$str")
        val context = childAt.getContext()
        val hexString = java.lang.Integer.toHexString(context.getColor(R.color.color_ui_stroke))
        LightingUtils.setBackgroundColorHex(childAt, "#$hexString")
    }

    /**
     * Must run before tintThumbIndicator, which casts the slider's thumb drawer to
     * DrawableThumbDrawer.
     */
    fun setupThumbDrawer() {
        binding2.tempSeekBar.setThumbDrawer(
            DrawableThumbDrawer(
                attachedContext.getDrawable(R.drawable.indicator), attachedContext.getResources()
                    .getDimensionPixelSize(R.dimen.temp_indicator_width),
                attachedContext.getResources()
                    .getDimensionPixelSize(R.dimen.temp_indicator_height)
            )
        )
    }

    fun setSelectedColor(hex: String) = applyColorHex(hex)

    fun refreshSeekBar(seekBar: TempSeekBar) = tintThumbIndicator(seekBar)

    /** Redraws the slider with its thumb in the colour it stands on. */
    fun updateColorState() = binding2.tempSeekBar.invalidate()

    public override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(application).unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        val intentFilter1 : IntentFilter = IntentFilter("action.color.updated")
        LocalBroadcastManager.getInstance(application).registerReceiver(broadcastReceiver, intentFilter1)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // If the base binding is null, the method returns here and no slider, listener or observer
        // is set up.
        binding2 = if ( binding == null ) return else binding!!

        val colorSettingsData = arguments?.getParcelable<ColorSettingDataModel>("COLOR_SETTING_DATA_MODEL") as ColorSettingDataModel
        val tempPickerViewModel = provideViewModel()
        val showThumbEvent = (tempPickerViewModel.showThumbEvent)

        // A temp of 0 means no temperature: the thumb is hidden and the conversion is fed 1
        // instead of 0. Any other temp shows the thumb and is converted as is. If miredToKelvin
        // returns 2700, progress is (2700 - 1700) / 10 = 100.
        val color = if (colorSettingsData.temp == 0) {
            (tempPickerViewModel.hasTemperature).set(false)
            showThumbEvent.setValue(false)
            1
        } else {
            (tempPickerViewModel.hasTemperature).set(true)
            showThumbEvent.setValue(true)
            colorSettingsData.temp
        }

        // Slider progress counts 10 K steps above 1700 K
        tempPickerViewModel.progressEvent.setValue((LightingUtils.miredToKelvin(color) - 1700) / 10)

            setupThumbDrawer()
            // Swatch and thumb tint are first painted 20 ms later on the main thread, from
            // whatever colour the slider reports then.
            Handler(Looper.getMainLooper()).postDelayed({
                setSelectedColor(LightingUtils.getHexColor(binding.tempSeekBar.getColor()))
                refreshSeekBar(binding.tempSeekBar)
                updateColorState()
            }, 20)
            binding2.tempSeekBar.setOnColorChangeListener { progress, colorValue, fromDrag ->
                // Progress is clamped to 0..830 and mapped in 10 K steps onto 1700..10000 K; a move
                // by the user hands the temperature, in mireds, to the light or room.
                val viewModel = binding2.viewModel
                // Only user drags publish a colour; other progress changes still repaint the
                // swatch and thumb. Progress 100 gives 2700 K and 1000000 / 2700 = 370 mireds
                // after integer division. Progress 900 is clamped to 830, giving 10000 K and 100
                // mireds; hue and saturation are passed as -1.
                if (viewModel != null && fromDrag) {
                    val kelvin = 1700 + progress.coerceIn(0, 830) * 10
                    viewModel.selectedColorEvent.setValue(
                        SelectedColorDataModel(LightingUtils.getHexColor(colorValue), -1f, -1f, 1000000 / kelvin))
                }
                setSelectedColor(LightingUtils.getHexColor(colorValue))
                refreshSeekBar(binding2.tempSeekBar)
            }

            val name: String? = colorSettingsData.displayName
            // Each description joins CW_, the display name and a suffix; a null name is written as
            // the text null.
            binding2.tempSeekBar.setContentDescription("CW_" + name + "_tempSlider")
            binding2.valueText.setContentDescription("CW_" + name + "_tempWarm")
            binding2.titleText.setContentDescription("CW_" + name + "_tempCool")


        // Registered after the values above were set, so these observers depend on the events
        // keeping their latest value. Variants 1, 2 and 0 select TempPickerCallback's progress,
        // thumb and broadcast branches.
        provideViewModel().progressEvent.observe(viewLifecycleOwner, FunctionObserver(TempPickerCallback(this, 1), 24))
        provideViewModel().showThumbEvent.observe(viewLifecycleOwner, FunctionObserver(TempPickerCallback(this, 2), 24))
        provideViewModel().selectedColorEvent.observe(viewLifecycleOwner, FunctionObserver(TempPickerCallback(this, 0), 24))
    }

    public companion object {

        const val DEFAULT_MODE: Int = 0

        @JvmStatic
        public fun tintThumbIndicator(seekBar: TempSeekBar) {
            val drawable: Drawable = (seekBar.thumbDrawer as DrawableThumbDrawer).drawable as Drawable
            if (drawable is LayerDrawable) {
                val findItem: Drawable? =
                    drawable.findDrawableByLayerId(com.selravik.tradfri.lighting.R.id.temp_indicator)
                (findItem as GradientDrawable).setColor(seekBar.color)
            }
        }


    }
}
