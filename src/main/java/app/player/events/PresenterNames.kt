package app.player.events

import android.app.Dialog
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.pairing.ManageSyladexFragment
import app.scene.ui.MigrationMoodListFragment
import app.ui.ActionRunnable
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager

// The screens', the repository's and the managers' members under the names ManageSpeakerListPresenter calls.

internal fun Fragment.A(): FragmentActivity = requireActivity()

internal var MigrationMoodListFragment.x0: ActionRunnable
    get() = hideSpinnerTask
    set(value) { hideSpinnerTask = value }

internal val MigrationMoodListFragment.w0: Handler get() = handler

internal val MigrationMoodListFragment.v0: Dialog get() = convertingDialog

/** The fragment that picked the moods (the holder's target). */
internal val MigrationMoodListFragment.r0: app.ui.IncludedLayouts get() = moodListHolder

internal val app.ui.IncludedLayouts.k: Any? get() = target

/** The error dialog of the migration, kept on its converter. */
internal var MigrationMoodListFragment.z0: Dialog?
    get() = migrationConverter.errorDialog
    set(value) { migrationConverter.errorDialog = value }

/** Converts a mood (PUT of the scene with the new mood type): the ids come as "sceneId_groupId". */
internal fun GatewayController.w0(sceneId: String, groupId: String) = setAccessoryCredentials(sceneId, groupId)

/** Asks the gateway for its state again: observes its data anew (no new key exchange, unless only the security code is known). */
internal fun GatewayController.E0() = start()

internal fun ManageSyladexFragment.J0(visibility: Int) = showDeleteIcon(visibility)

internal fun SyladexGroupManager.h(): ArrayList<*> = allGroups

internal fun SyladexGroupManager.j(groupId: String): ArrayList<*> = getPlayersInGroup(groupId)

/** Whether speakers are linked to the gateway. */
internal fun GatewayRepository.S0(): Boolean = isDirty()

/** Every sound remote of the gateway. */
internal fun GatewayRepository.X(): List<*> = allSoundRemotes

internal fun GatewayRepository.W0(): List<*> = allSoundRemotes

/** The speaker groups the gateway holds. */
internal fun GatewayRepository.R1(): List<*>? = syladexGroups

/** The sound remotes linked to a speaker. */
internal fun GatewayRepository.C0(playerId: String): List<*> =
    allSoundRemotes.filter { isLinkedToPlayer(it as HSAccessory, playerId) }

/** Observes the gateway's devices again (those observed already stay as they are). */
internal fun GatewayRepository.X1() = loadAccessories()

/** Observes the gateway's devices again. */
internal fun GatewayRepository.E() = loadAccessories()

internal fun ManageSyladexFragment.K0() = showSpeakerNotRemovedDialog()

internal fun ManageSyladexFragment.L0() = showFinishRemovingDialog()
