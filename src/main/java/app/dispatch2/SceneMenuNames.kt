package app.dispatch2

import android.os.Bundle
import app.adapter.SceneListAdapter
import app.gateway.BaseGatewayActivity
import app.scene.edit.SceneListController
import app.scene.ui.SceneFragment
import com.selravik.tradfri.lighting.ipso.Scene

// The scene list as its row menu reaches it: the adapter's controller and the controller's screen.
internal val SceneListAdapter.listener: SceneListController get() = presenter
internal val SceneListController.fragment: SceneFragment get() = sceneView

/** Deleting a scene from its menu asks first. */
internal fun SceneFragment.deleteScene(scene: Scene) = showDeleteDialog(scene)

internal val SceneFragment.eventBus: BaseGatewayActivity get() = host
internal fun BaseGatewayActivity.sendEvent(bundle: Bundle?, event: String) = handleEvent(bundle, event)
internal val SceneFragment.logTag: String get() = tag
