package app.adapter

import app.devicelist2.MultiViewAdapter
import app.scene.ui.AssignSceneFragment

// Names these lists call for members that stand under other names.

/** The shortcut scene list's selection (the ShortcutSceneBinder it was built with). */
internal val MultiViewAdapter.presenter get() = tag

internal fun MultiViewAdapter.refresh() = notifyDataSetChanged()

/** The button that assigns the chosen scene. */
internal val AssignSceneFragment.requestContext get() = assignButton

internal val app.passcode.ui.IntegrationTypeViewHolder.host get() = mAdapterModelVoiceAssistant
internal var app.passcode.ui.IntegrationTypeViewHolder.icon: android.widget.ImageView
    get() = ivIcon
    set(value) { ivIcon = value }
internal var app.passcode.ui.IntegrationTypeViewHolder.arrowView: android.widget.ImageView
    get() = ivArrow
    set(value) { ivArrow = value }
internal var app.passcode.ui.IntegrationTypeViewHolder.progressBar: android.widget.ProgressBar
    get() = mProgressBar
    set(value) { mProgressBar = value }
internal var app.passcode.ui.IntegrationTypeViewHolder.titleView: android.widget.TextView
    get() = title
    set(value) { title = value }
internal var app.passcode.ui.IntegrationTypeViewHolder.divider: android.view.View
    get() = secondView
    set(value) { secondView = value }
