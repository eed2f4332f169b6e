package app.player.events

import android.app.Dialog
import app.data3.GatewayRepository
import app.scene.ui.MigrationMoodListFragment
import com.selravik.tradfri.lighting.ipso.HSAccessory

// The screens', the repository's and the managers' members under the names ManageSpeakerListPresenter calls.

/** The error dialog of the migration, kept on its converter. */
internal var MigrationMoodListFragment.migrationErrorDialog: Dialog?
    get() = migrationConverter.errorDialog
    set(value) { migrationConverter.errorDialog = value }

/** The sound remotes linked to a speaker. */
internal fun GatewayRepository.soundRemotesLinkedTo(playerId: String): List<*> =
    allSoundRemotes.filter { isLinkedToPlayer(it as HSAccessory, playerId) }

