package app.task

import com.selravik.tradfri.lighting.ipso.SmartTask

object SmartTaskUtils {
    /** The name as typed, without the blanks around it. */
    @JvmStatic
    fun sanitize(task: SmartTask) {
        task.name = task.name?.trim()
    }
}
