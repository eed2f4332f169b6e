package app.ui

import android.os.Parcel
import android.os.Parcelable
import app.tempdialog.GeneratePasscodeModel
import app.tempdialog.IntegrationCommonViewModel
import app.tempdialog.IntegrationStepsAdapterModel
import app.tempdialog.SmartAssistantDialogModel

/** Creator of the integration screens' parcelable models; [type] picks the model, read in the order it writes. */
class ModelParcelCreator(val type: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(source: Parcel): Any = when (type) {
        5 -> GeneratePasscodeModel(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readLong(), source.readLong())
        6 -> IntegrationCommonViewModel(source.readInt(), source.readInt(), source.readInt(), source.readInt() != 0, source.readInt())
        7 -> IntegrationStepsAdapterModel(source.readValue(IntegrationStepsAdapterModel::class.java.classLoader), source.readInt(), source.readInt())
        else -> SmartAssistantDialogModel(source.readInt(), source.readInt() != 0)
    }

    override fun newArray(size: Int): Array<Any?> = arrayOfNulls(size)
}
