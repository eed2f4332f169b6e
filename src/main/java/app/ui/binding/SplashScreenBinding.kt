/*
 * Binds a layout with texts, an animation and an action button to an AnimationModel. The model's
 * four observable ints give the title, subtitle and badge text resources and the badge visibility.
 * Each observable reports through onFieldChange and sets its own dirtyFlags bit; a new model sets
 * 0x10 and invalidateAll sets 0x20. executeBindings clears the bits under the lock, re-reads and
 * re-registers only the observables whose mask matches, and pushes each value into its view.
 * onClick, handed to mCallback35, picks a signal from the model's step and, at step 1, from how
 * far the stored terms and privacy timestamps lag behind the model's.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableInt
import com.selravik.tradfri.lighting.ViewDataBinding
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.viewmodel.AnimationModel
import com.airbnb.lottie.LottieAnimationView
import com.selravik.tradfri.lighting.R

/**
 * Slots 0 to 4 are not in sViewsWithIds and have their tags cleared in init. Slots 5 and 6 are
 * mapped but not passed to the base class.
 */
class SplashScreenBinding private constructor(root: View, bindings: Array<Any?>) :
    LottieCardBinding(
        null,
        root,
        bindings[4] as AppCompatButton?,
        bindings[1] as TextView?,
        bindings[2] as TextView?,
        bindings[8] as AppCompatImageView?,
        bindings[7] as LottieAnimationView?,
        bindings[3] as TextView?
    ), ClickHandler {

    /**
     * Bits: 0x1 badgeVisibility, 0x2 subtitleRes, 0x4 titleRes, 0x8 badgeRes, 0x10 new model, 0x20
     * invalidateAll. The initial -1 marks every bit until the first pass.
     */
    var dirtyFlags: Long = -1L

    /**
     * Listener built from this binding and id 1; it is created before invalidateAll() in init, so
     * the 0x20 pass attaches a non-null listener.
     */
    val mCallback35: ItemClickListener

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigned, not OR-ed. 0x20 is in every field mask (0x31, 0x32, 0x34, 0x38), so this
            // pass redraws all four fields besides attaching the listener.
            dirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * The localFieldId slots must match the updateRegistration(n, …) calls in executeBindings(): 0 is visibility, 1 subtitle, 2
     * title and 3 badge text.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            1 -> {
                return onChangeAnimationModelSubtitleRes(
                    `object` as ObservableInt?,
                    fieldId
                )
            }
            2 -> {
                return onChangeAnimationModelTitleRes(
                    `object` as ObservableInt?,
                    fieldId
                )
            }
            3 -> {
                return onChangeAnimationModelBadgeRes(`object` as ObservableInt?, fieldId)
            }
            0 -> {
                return onChangeAnimationModelBadgeVisibility(
                    `object` as ObservableInt?,
                    fieldId
                )
            }
        }
        return false
    }

    private fun onChangeAnimationModelBadgeVisibility(
        AnimationModelBadgeVisibility: ObservableInt?,
        fieldId: Int
    ): Boolean {
        // Only fieldId 0 marks the field dirty. The three handlers below follow the same rule,
        // each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeAnimationModelSubtitleRes(
        AnimationModelSubtitleRes: ObservableInt?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }


    private fun onChangeAnimationModelTitleRes(
        AnimationModelTitleRes: ObservableInt?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }


    private fun onChangeAnimationModelBadgeRes(
        AnimationModelBadgeRes: ObservableInt?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }


    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = false
        // Only id 41 is taken. 0x10 is in all four field masks, so a new model re-reads every
        // observable.
        if (41 == variableId) {
            variableSet = true
            this.animationModel = variable as AnimationModel?
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x10L
            }
            notifyPropertyChanged(41)
            requestRebind()
        }
        return variableSet
    }

    override fun onClick(sourceId: Int) {
        val viewModel = animationModel
        if (viewModel != null) {
            val nextSignal = viewModel.nextSignal
            val appDataManager = viewModel.appDataManager
            // Steps other than 0, 1 and 2 post nothing.
            when (viewModel.step) {
                0 -> {
                    nextSignal.setValue(1)
                }
                1 -> {
                    // Timestamp differences are compared against one hour in milliseconds
                    val tnCTimeStamp = viewModel.tncppDetails!!.getTnCTimeStamp()
                    // Both tncppDetails and appDataManager must be set here. Each lag is a
                    // tncppDetails timestamp minus the stored one. Both lags over the limit, or
                    // neither, post 2 on nextSignal. Only the privacy lag over posts
                    // privacyPolicySignal 2, and only the terms lag over posts termsSignal 2. For
                    // example, a terms lag of 7,200,000 with a privacy lag of 0 posts termsSignal
                    // 2.
                    if (tnCTimeStamp - appDataManager!!.getAppData().tncTimeStamp > 3600000L &&
                        viewModel.tncppDetails!!.getPpTimeStamp() - appDataManager.getAppData().ppTimeStamp > 3600000L
                    ) {
                        nextSignal.setValue(2)
                    } else if (viewModel.tncppDetails!!.getPpTimeStamp() - appDataManager.getAppData().ppTimeStamp > 3600000L) {
                        viewModel.privacyPolicySignal.setValue(2)
                    } else if (viewModel.tncppDetails!!.getTnCTimeStamp() - appDataManager.getAppData().tncTimeStamp > 3600000L) {
                        viewModel.termsSignal.setValue(2)
                    } else {
                        nextSignal.setValue(2)
                    }
                }
                2 -> {
                    viewModel.stepTwoSignal.setValue(null)
                }
            }
        }
    }

    override fun executeBindings() {
        var dirtyFlags1: Long
        synchronized(this) {
            dirtyFlags1 = dirtyFlags
            dirtyFlags = 0L
        }
        var titleRes = 0
        var subtitleRes = 0
        var badgeVisibility = 0
        var badgeRes = 0
        val animationModel1 = animationModel

        // 0x3f is the union of all six bits; each inner mask pairs one field bit with 0x10 and
        // 0x20.
        if (dirtyFlags1 and 0x3fL != 0L) {


            // For example, a badgeRes change alone (0x8) matches only 0x38, so only badgeRes is
            // re-read and only badgeText's text is set.
            if (dirtyFlags1 and 0x31L != 0L) {
                val animationModelBadgeVisibility =
                    if (animationModel1 != null) animationModel1.badgeVisibility else null
                updateRegistration(0, animationModelBadgeVisibility)

                // A missing model or field yields 0, which setVisibility treats as View.VISIBLE.
                badgeVisibility = animationModelBadgeVisibility?.get() ?: 0

            }
            if (dirtyFlags1 and 0x32L != 0L) {
                val animationModelSubtitleRes =
                    if (animationModel1 != null) animationModel1.subtitleRes else null
                updateRegistration(1, animationModelSubtitleRes)

                subtitleRes = animationModelSubtitleRes?.get() ?: 0

            }
            if (dirtyFlags1 and 0x34L != 0L) {
                val animationModelTitleRes =
                    if (animationModel1 != null) animationModel1.titleRes else null
                updateRegistration(2, animationModelTitleRes)

                titleRes = animationModelTitleRes?.get() ?: 0

            }
            if (dirtyFlags1 and 0x38L != 0L) {
                val animationModelBadgeRes =
                    if (animationModel1 != null) animationModel1.badgeRes else null
                updateRegistration(3, animationModelBadgeRes)

                badgeRes = animationModelBadgeRes?.get() ?: 0

            }

        }

        // The listener is attached only on passes that invalidateAll() starts.
        if (dirtyFlags1 and 0x20L != 0L) {


            this.actionButton.setOnClickListener(mCallback35)

        }

        if (dirtyFlags1 and 0x34L != 0L) {


            // titleRes, subtitleRes and badgeRes go to setText as string resource ids; each is 0
            // when no model is bound.
            this.titleText.setText(titleRes)

        }

        if (dirtyFlags1 and 0x32L != 0L) {


            this.subtitleText.setText(subtitleRes)

        }


        if (dirtyFlags1 and 0x38L != 0L) {


            this.badgeText.setText(badgeRes)

        }
        if (dirtyFlags1 and 0x31L != 0L) {


            this.badgeText.setVisibility(badgeVisibility)

        }

    }

    companion object {
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.guideline_start, 5)
            sViewsWithIds.put(R.id.guideline_end, 6)
            sViewsWithIds.put(R.id.splash_json, 7)
            sViewsWithIds.put(R.id.splash_image, 8)
        }
    }

    /**
     * 9 is the bindings array size for slots 0 to 8.
     */
    constructor(root: View) : this(
        root,
        ViewDataBinding.mapBindings(null, root,
            9,
            null,
            sViewsWithIds
        )
    ) {
    }

    init {

        this.actionButton.setTag(null)
        this.titleText.setTag(null)
        this.subtitleText.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        this.badgeText.setTag(null)

        setRootTag(root)
        // listeners
        mCallback35 = ItemClickListener(this, 1)
        invalidateAll()
    }
}
