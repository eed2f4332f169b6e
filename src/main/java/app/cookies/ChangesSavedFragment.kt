/*
 * Shows a short confirmation screen with its action bar hidden, then navigates away by itself
 * after a fixed delay. The main-thread handler created in onViewCreated holds one delayed task;
 * onPause clears it and onResume schedules it again until it has run once. The task reads
 * calledFrom, so the argument must be read before the first post.
 */
package app.cookies

import android.os.Bundle
import app.analytics.Logger2
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.filter2.ActionBarFragment
import app.ui.binding.BaseDataBinding
import com.selravik.tradfri.lighting.R

class ChangesSavedFragment : ActionBarFragment() {
    /**
     * Assigned in onViewCreated, which runs before onPause and onResume, so both can use it
     * without an initialization error.
     */
    lateinit var animTimeoutHandler: Handler
    val animTimeoutDelay: Long = 2000
    var calledFrom: Int = DEFAULT_FROM
    /**
     * Set only by the task, so once it has run, a later resume never schedules a second
     * navigation.
     */
    private var animTimeoutDone = false
    private val animTimeoutTask = Runnable {
        animTimeoutDone = true
        // Only the two request codes checked here navigate; any other is only traced.
        when (calledFrom) {
            10112 -> hostActivity.popBackStackTo(0, CookieConsentStatusFragment::class.java.canonicalName)
            10138 -> hostActivity.handleFragmentEvent(null, "CONSENT_AGREED_OR_NOT")
            else -> Logger2.release()
        }
    }

    companion object {
        const val DEFAULT_FROM = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DataBindingUtil.inflate<BaseDataBinding>(
            inflater,
            R.layout.changes_saved_layout,
            container,
            false
        ).root
    }

    override fun onPause() {
        super.onPause()
        // A null token clears every pending callback and message on this handler, so the delayed
        // task cannot run while paused.
        animTimeoutHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // onViewCreated has already posted the task, so removing it first leaves one pending copy,
        // and the 2000 ms delay restarts from the resume. A pause at 1500 ms followed by a resume
        // waits another full 2000 ms.
        if (!animTimeoutDone) {
            animTimeoutHandler.removeCallbacks(animTimeoutTask)
            animTimeoutHandler.postDelayed(animTimeoutTask, animTimeoutDelay)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        // A missing argument or key gives DEFAULT_FROM (0), which takes the else branch of the
        // task.
        calledFrom = arguments?.getInt("CALLED_FROM") ?: DEFAULT_FROM
        animTimeoutHandler = Handler(Looper.getMainLooper())
        // Runs the deferred task once the animation timeout has passed
        animTimeoutHandler.postDelayed(
            animTimeoutTask,
            animTimeoutDelay
        )
    }

    override fun setupActionBar() {
        super.setupActionBar()
        actionBarLayout.visibility = View.GONE
    }
}
