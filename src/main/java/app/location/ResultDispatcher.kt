package app.location

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.scene.DispatchingListener

/** A screen's activity result, handed to the merged result listener under the kind the screen names. */
class ResultDispatcher(target: Any?, kind: Int) : ActivityResultCallback<ActivityResult> by DispatchingListener(target, kind)
