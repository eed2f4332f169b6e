package app.qualadex

import android.os.Parcel
import android.os.Parcelable
import app.data2.ColorSettingDataModel
import app.data2.SelectedColorDataModel
import app.model3.AccessorySelection
import app.model3.Action
import app.model3.ButtonActions
import app.model3.ButtonDisplayOptions
import app.model3.DeviceModel
import app.model3.DeviceMultiViewModel
import app.model3.DeviceOnboardingErrorModel
import app.model3.InstructionUIDetailsModel
import app.model3.NamedTypeEntry
import app.model3.OnboardingLogModel
import app.model3.RemoteDevice
import app.model3.WhatIsDataModel
import com.selravik.tradfri.lighting.ipso.HSAccessory

/** Creator shared by several parcelable types; [type] selects which one is read or allocated. */
@Suppress("UNCHECKED_CAST")
class ParcelableCreator<T>(val type : Int) : Parcelable.Creator<T> {
  private var cls: Class<T>? = null
  private var read: ((Parcel) -> T)? = null

  /** Creator of one type: [read] reads it back and [cls] allocates its arrays. */
  constructor(cls: Class<T>, read: (Parcel) -> T) : this(-1) {
    this.cls = cls
    this.read = read
  }

  override fun createFromParcel(source: Parcel): T = read?.invoke(source) ?: createShared(source) as T

  override fun newArray(size: Int): Array<T?> =
    (cls?.let { java.lang.reflect.Array.newInstance(it, size) } ?: newSharedArray(size)) as Array<T?>

  /**
   * Each branch reads fields in exactly the order the matching type writes them. Moving one read
   * without changing the writer misaligns every read after it.
   */
  private fun createShared(source: Parcel): Any {
    when (type) {
      0 -> return FeatureData(source)
      1 -> {
        val text = source.readString()
        val f1 = source.readFloat()
        val f2 = source.readFloat()
        val i1 = source.readInt()
        val text2 = source.readString()
        // Booleans travel as ints, and any nonzero value reads as true.
        val isChecked = source.readInt() != 0
        val backgroundColor = source.readInt()
        return ColorSettingDataModel(text, f1, f2, i1, text2, isChecked, backgroundColor)
      }

      2 -> {
        val text = source.readString()
        val f1 = source.readFloat()
        val f2 = source.readFloat()
        val i1 = source.readInt()
        return SelectedColorDataModel(text, f1, f2, i1)
      }

      3 -> {
        val id1 = source.readInt()
        val id2 = source.readInt()
        val id3 = source.readInt()
        val firstFlag = source.readInt() != 0
        val secondFlag = source.readInt() != 0
        // Reading == 0 and then negating gives the same nonzero-is-true rule as the two flags
        // above.
        val thirdFlagCleared = source.readInt() == 0
        return ButtonDisplayOptions(id1, id2, id3, firstFlag, secondFlag, !thirdFlagCleared)
      }

      4 -> {
        val accessory = source.readSerializable() as HSAccessory
        // The flag comes after the serialized accessory, so it must be written second.
        return AccessorySelection(accessory, source.readInt() != 0)
      }

      5 -> {
        val id1 = source.readInt()
        val id2 = source.readInt()
        val nm = source.readInt()
        val id3 = source.readInt()
        val name = source.readString()
        val firstNumber = source.readInt()
        val secondNumber = source.readInt()
        val thirdNumber = source.readInt()
        // A count comes first, then that many nested items. A count of 0 gives an empty list.
        val size = source.readInt()
        val items: ArrayList<DeviceMultiViewModel> = ArrayList<DeviceMultiViewModel>(size)
        for (index in 0 until size) {
          items.add(DeviceMultiViewModel.CREATOR.createFromParcel(source))
        }

        // Kotlin evaluates arguments left to right, so the instruction details and the final int
        // are read after the items, in stream order.
        return DeviceModel(
          id1,
          id2,
          nm,
          id3,
          name,
          firstNumber,
          secondNumber,
          thirdNumber,
          items,
          InstructionUIDetailsModel.CREATOR.createFromParcel(source),
          source.readInt()
        )
      }

      6 -> {
        val id1 = source.readInt()
        val id2 = source.readInt()
        val id3 = source.readInt()
        return DeviceMultiViewModel(id1, id2, id3)
      }

      7 -> {
        val text = source.readString()
        // The class loader lets the bundle resolve app-defined types when its contents are read.
        val bundle = source.readBundle(Action::class.java.classLoader)
        return Action(text ?: "", bundle)
      }

      8 -> {
        val id1 = source.readInt()
        val text = source.readString()
        val action = Action.CREATOR.createFromParcel(source)
        val id2 = source.readInt()
        val logFlag = source.readInt()
        // An int before the log marks whether it is present. 0 means null, and no log fields are
        // read.
        val log: OnboardingLogModel? = if (logFlag == 0) null else OnboardingLogModel.CREATOR.createFromParcel(source)
        return ButtonActions(id1, text, action, id2, log)
      }

      9 -> {
        val id1 = source.readInt()
        val id2 = source.readInt()
        val id3 = source.readInt()
        val creator = ButtonActions.CREATOR
        val primaryAction: Any = creator.createFromParcel(source)
        // Each optional action has its own presence int just before it. The primary action has
        // none and is always read.
        val secondaryAction: ButtonActions? = if (source.readInt() == 0) null else creator.createFromParcel(source) as ButtonActions
        val tertiaryAction: ButtonActions? = if (source.readInt() == 0) null else creator.createFromParcel(source) as ButtonActions
        val id4 = source.readInt()
        val log: OnboardingLogModel? = if (source.readInt() == 0) null else OnboardingLogModel.CREATOR.createFromParcel(source)
        return DeviceOnboardingErrorModel(
          id1,
          id2,
          id3,
          primaryAction as ButtonActions,
          secondaryAction,
          tertiaryAction,
          id4,
          log
        )
      }

      10 -> {
        val id1 = source.readInt()
        val text = source.readString()
        val requestName = source.readString()
        val responseBody = source.readString()
        val deviceType = source.readString()
        val status = source.readInt()
        // Status is read last but passed second, so the constructor order differs from the stream
        // order.
        return OnboardingLogModel(id1, status, text, requestName, responseBody, deviceType)
      }

      11 -> {
        val id1 = source.readInt()
        val displayOptions = ButtonDisplayOptions.CREATOR.createFromParcel(source) as ButtonDisplayOptions
        return InstructionUIDetailsModel(id1, displayOptions)
      }

      12 -> {
        val text = source.readString()
        val id1 = source.readInt()
        val text2 = source.readString()
        val id2 = source.readInt()
        return NamedTypeEntry(text, id1, text2, id2)
      }

      13 -> {
        val id1 = source.readInt()
        val id2 = source.readInt()
        val id3 = source.readInt()
        val id4 = source.readInt()
        val text = source.readString()
        val text2 = source.readString()
        return RemoteDevice(id1, id2, id3, id4, text, text2)
      }

      14 -> {
        val id1 = source.readInt()
        val id2 = source.readInt()
        val id3 = source.readInt()
        val id4 = source.readInt()
        val firstFlag = source.readInt() != 0
        val secondFlag = source.readInt() != 0
        return WhatIsDataModel(id1, id2, id3, id4, firstFlag, secondFlag)
      }

      15 -> {
        // The !! makes a null string throw NullPointerException instead of building the object.
        val text = source.readString()!!
        val id1 = source.readInt()
        return x6.a_2(id1, text)
      }

      16 -> {
        return y6.a_2(source)
      }

      17 -> {
        return z6.a_2(source)
      }

      else -> {
        // Any type outside 0 to 17, negatives included, falls through to this reader.
        return z6.b_2(source)
      }
    }
  }

  /**
   * Each array keeps its concrete element type. The unchecked cast only widens the static type,
   * which JVM array covariance permits.
   */
  @Suppress("UNCHECKED_CAST")
  private fun newSharedArray(size: Int): Array<Any?> {
    // The type numbers must match createFromParcel so arrays and items agree.
    when (type) {
      0 -> return arrayOfNulls<FeatureData>(size) as Array<Any?>
      1 -> return arrayOfNulls<ColorSettingDataModel>(size) as Array<Any?>
      2 -> return arrayOfNulls<SelectedColorDataModel>(size) as Array<Any?>
      3 -> return arrayOfNulls<ButtonDisplayOptions>(size) as Array<Any?>
      4 -> return arrayOfNulls<AccessorySelection>(size) as Array<Any?>
      5 -> return arrayOfNulls<DeviceModel>(size) as Array<Any?>
      6 -> return arrayOfNulls<DeviceMultiViewModel>(size) as Array<Any?>
      7 -> return arrayOfNulls<Action>(size) as Array<Any?>
      8 -> return arrayOfNulls<ButtonActions>(size) as Array<Any?>
      9 -> return arrayOfNulls<DeviceOnboardingErrorModel>(size) as Array<Any?>
      10 -> return arrayOfNulls<OnboardingLogModel>(size) as Array<Any?>
      11 -> return arrayOfNulls<InstructionUIDetailsModel>(size) as Array<Any?>
      12 -> return arrayOfNulls<NamedTypeEntry>(size) as Array<Any?>
      13 -> return arrayOfNulls<RemoteDevice>(size) as Array<Any?>
      14 -> return arrayOfNulls<WhatIsDataModel>(size) as Array<Any?>
      15 -> return arrayOfNulls<x6.a_2>(size) as Array<Any?>
      16 -> return arrayOfNulls<y6.a_2>(size) as Array<Any?>
      17 -> return arrayOfNulls<z6.a_2>(size) as Array<Any?>
      else -> return arrayOfNulls<z6.b_2>(size) as Array<Any?>
    }
  }
}
