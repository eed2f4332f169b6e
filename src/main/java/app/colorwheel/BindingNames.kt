package app.colorwheel

import app.ui.binding.ColorPickerBinding
import app.ui.binding.SeekbarBinding
import app.ui.binding.TempPickerBaseBinding

// The colour sheets' views under the names these screens read; the bindings hold them in layout
// order (the swatch is drawn shadow first, then outline, then the colour itself).

internal val ColorPickerBinding.ivRgbColorItem get() = leftIcon
internal val ColorPickerBinding.ivRgbColorOutline get() = centerIcon
internal val ColorPickerBinding.ivRgbColorShadow get() = rightIcon

internal val TempPickerBaseBinding.ivTempColorItem get() = decreaseButton
internal val TempPickerBaseBinding.ivTempColorOutline get() = increaseButton
internal val TempPickerBaseBinding.ivTempColorShadow get() = resetButton

internal val SeekbarBinding.titleView get() = textView3
internal val SeekbarBinding.subtitleView get() = textView2
internal val SeekbarBinding.titleText get() = textView2
internal val SeekbarBinding.rlSelectColorContainer get() = relativeLayout2
internal val SeekbarBinding.colorPickerContainer get() = frameLayout
internal val SeekbarBinding.dividerSelectColor get() = trackView
internal val SeekbarBinding.brightnessIcon get() = imageView1
// The picker buttons as ColorSettingsBinding wires them: on/off (its btnColor, which shows the
// on/off icon), presets (1), colour wheel (2) and white temperature (3).
internal val SeekbarBinding.presetIcon get() = imageView4
internal val SeekbarBinding.rgbPickerIcon get() = imageView5
internal val SeekbarBinding.cctPickerIcon get() = imageView2
internal val SeekbarBinding.onOffIcon get() = imageView3
internal val SeekbarBinding.hiddenPanel get() = relativeLayout1
internal val SeekbarBinding.shownPanel get() = relativeLayout3

// The wheel's loading view, which the picker's layout holds as its plain image view.
internal val ColorPickerBinding.colorSettingLayout get() = this
internal val ColorPickerBinding.colorSettingView get() = this
internal val ColorPickerBinding.loadingView get() = previewImage
