/*
 * Shows an information page whose title and HTML description are given by a WhatIsDataModel passed
 * in the arguments. onViewCreated registers three observers on a fragment-scoped
 * SceneListViewModel before it writes a value: a title value fills the screen, an openEvents
 * message is logged as an error, and a closeEvents emission opens a video through the host.
 * Depending on a flag in the model, the description's last line can be turned into a tappable span
 * that fires closeEvents.
 */
package app.pairing3

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import app.analytics.Logger2
import app.base.BaseBindingFragment
import app.layout.LightingUtils
import app.model3.WhatIsDataModel
import app.pairing4.SceneListViewModel
import app.syladex.NavigationClickListener
import app.support.TextHelpers
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.IconTextBindingBase
import com.selravik.tradfri.lighting.R

class WhatIsGenericFragment: BaseBindingFragment<IconTextBindingBase, SceneListViewModel>() {

    /**
     * Scoping the provider to this fragment means every call returns the same view model, so
     * values set later reach the observers registered here.
     */
    public override fun createViewModel(): SceneListViewModel {
        val activityViewModel = ViewModelProvider(this)
        return activityViewModel.get(SceneListViewModel::class.java)
    }

    private lateinit var genericBinding: IconTextBindingBase
    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = R.layout.fragment_what_is_generic
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there is no binding, none of the observers are registered and nothing is displayed.
        binding?.let {
            genericBinding = it
            setupActionBar()
                createViewModel().openEvents.observe(viewLifecycleOwner) { Logger2.logError(WhatIsGenericFragment::class.java.simpleName, it.toString()) }
                createViewModel().closeEvents.observe(viewLifecycleOwner) { openYoutubeVideo(this) }
                createViewModel().title.observe(viewLifecycleOwner) { o: Any? ->
                    val whatIsGenericDataModel = o as WhatIsDataModel
                    setActionBarTitleRes(whatIsGenericDataModel.titleResId)
                    // The content descriptions are built from the localized title plus a fixed
                    // suffix.
                    setActionBarInfoDescription(getString(whatIsGenericDataModel.titleResId) + "_header")
                    TextHelpers.setDescriptionConcat(
                        getString(whatIsGenericDataModel.titleResId),
                        "_title",
                        genericBinding.subtitleText
                    )
                    TextHelpers.setDescriptionConcat(
                        getString(whatIsGenericDataModel.titleResId),
                        "_desc_text",
                        genericBinding.tvGenericDesc
                    )
                    // This overload needs API 24 or later.
                    val fromHtml: Spanned =
                        Html.fromHtml(getString(whatIsGenericDataModel.descriptionResId), Html.FROM_HTML_MODE_LEGACY)
                    if (whatIsGenericDataModel.lastLineLink) {
                        genericBinding.tvGenericDesc.text = fromHtml
                    } else {
                        // The last line is the link: it opens the video (closeEvents).
                        val text = SpannableString(fromHtml)
                        // The link runs from just after the last newline to the end of the text.
                        // For "Intro\nWatch", the start is 6 and the span covers "Watch"; with no
                        // newline, lastIndexOf gives -1, the start is 0 and the whole text becomes
                        // the link.
                        val start = text.lastIndexOf('\n') + 1
                        text.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) { createViewModel().closeEvents.value = null }
                        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        genericBinding.tvGenericDesc.text = text
                        // Without LinkMovementMethod, taps on the TextView would not reach the
                        // ClickableSpan.
                        genericBinding.tvGenericDesc.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            // The model is read from the arguments under "WHAT_IS_GENERIC_DATA"; when it is
            // absent, the flag below stays true and an error message is sent to the openEvents
            // observer.
            val parcelable: WhatIsDataModel? = arguments?.getParcelable("WHAT_IS_GENERIC_DATA")
            val viewModel = createViewModel()
            var isDataNull = true
            if (parcelable != null) {
                viewModel.title.value = (parcelable)
                isDataNull = false
            }
            if (isDataNull) {
                viewModel.openEvents.value = ("Generic data model is null")
            }
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val leftNavButton = leftNavButton
        leftNavButton.visibility = View.VISIBLE
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftNavButton.contentDescription = "navigate_back"
        leftNavButton.setOnClickListener(NavigationClickListener(this, 12))
    }

    companion object {
        const val UNSET_VALUE: Int = 0
        private fun openYoutubeVideo(  genericFragment: WhatIsGenericFragment) {
            val bundle = Bundle()
            // "TITLE" and "YOUTUBE_ID" are the same keys that YoutubeVideoFragment reads from its
            // arguments.
            bundle.putString("TITLE", genericFragment.getString(R.string.scenes))
            bundle.putString("YOUTUBE_ID", "RCDEM4sUxEc")
            genericFragment.host.handleEvent(bundle, "OPEN_WEBVIEW_YOUTUBE")
        }
    }

}
