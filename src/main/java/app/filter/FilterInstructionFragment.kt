/*
 * Shows the filter-installation instruction screen, bound to a FilterInstructionViewModel. Once
 * the view exists it sets up the action bar, sends each view-model event on to the host activity
 * as "INSTALL_FILTER_PAGE", and underlines the whole subtitle. binding6 is assigned only in
 * onViewCreated, so reading it any earlier throws UninitializedPropertyAccessException.
 */
package app.filter

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBindingFragment
import app.filter.viewmodel.FilterInstructionViewModel
import app.pairing.ClickDispatcher
import app.typography.FunctionObserverAdapter
import app.ui.binding.DualTextBindingBase
import com.selravik.tradfri.lighting.R

class FilterInstructionFragment : BaseBindingFragment<DualTextBindingBase, FilterInstructionViewModel>() {
    lateinit var binding6: DualTextBindingBase

    // data-binding variable id of the view model
    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_filter_instruction
    }

    public override fun createViewModel(): FilterInstructionViewModel {
        return ViewModelProvider(this).get(FilterInstructionViewModel::class.java)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // If the base class has no binding yet, this returns at once: binding6 stays unset, and
        // the action bar, event observer and underline are all skipped.
        binding6 = binding ?: return
        setupActionBar()
        // With no factory, ViewModelProvider(this) hands back the same fragment-scoped instance
        // that createViewModel returns. The event's value is ignored, and observing stops when the
        // view lifecycle ends.
        ViewModelProvider(this).get(FilterInstructionViewModel::class.java).getEvent().observe(viewLifecycleOwner) { hostActivity.handleEvent(null, "INSTALL_FILTER_PAGE") }
        val underlineText = binding6.subtitleText.text
        val spannableString = SpannableString(underlineText)
        val underlineSpan = UnderlineSpan()
        // The span runs from 0 to the text's current length; a subtitle of 10 characters gets an
        // underline over 0..10. Text set on the view later replaces this spannable, so the
        // underline is lost.
        spannableString.setSpan(underlineSpan, 0, binding6.subtitleText.length(), 0)
        binding6.subtitleText.text = spannableString
    }

    public override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.visibility = View.VISIBLE
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftNavButton.contentDescription = "navigate_back"
        leftNavButton.setOnClickListener(ClickDispatcher(this, ACTION_BACK_BUTTON))
        // The same information string serves as both the visible action-bar info text and its
        // description.
        showActionBarInfo(getString(R.string.information))
        setActionBarInfoDescription(getString(R.string.information))
    }

    companion object {
        private const val ACTION_BACK_BUTTON = 7
    }
}

