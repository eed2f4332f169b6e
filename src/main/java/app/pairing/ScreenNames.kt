package app.pairing

import androidx.appcompat.app.AppCompatActivity
import app.filter.InspectFilterFragment3
import app.filter.viewmodel.FilterSettingsViewModel
import app.syladex.SoundRemoteSpeakerFragment
import app.timer.SmartTasksFragment
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

// Members the shared click listener calls on other screens, under the names it uses.

/** The activity the timer list runs in, which its back button closes. */
internal fun SmartTasksFragment.getSelectedId(): AppCompatActivity? = host2

/** The filter help screen's back button sets the same flag as its back key (AppDataManager's "VALUE"). */
internal val FilterSettingsViewModel.selectedIndex: AppDataManager get() = appDataManager

internal fun AppDataManager.setValue(value: Boolean) = setValueFlag(value)

internal val InspectFilterFragment3.loadingDialog2 get() = loadingDialog

internal fun SoundRemoteSpeakerFragment.onBackClicked() = requireActivity().onBackPressed()

/** The timer editor's speaker settings, which the speaker rows' click listener reads. */
internal val app.timer2.SmartTaskTimerEditor.editModel get() = editTimerFragmentModel
