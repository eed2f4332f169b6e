package app.ui.binding

import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * The text watcher of the name and search forms: what the user types goes into the view model's
 * value that the form's field shows (the form's two-way binding). The number picks nothing more:
 * the form's binding type tells which value it is.
 */
class NameTextWatcher(val target: Any?, val kind: Int = 0) : TextViewBindingAdapter.OnTextChanged {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text = s?.toString()
        when (val binding = target) {
            is EditTextFormBinding -> binding.viewModel?.nameLiveData?.setValue(text)
            is EditFormBinding -> binding.mViewModel?.hintText?.setValue(text)
            is FormLayoutBinding -> binding.viewModel?.statusText?.setValue(text)
            is SearchFormBinding -> binding.viewModel?.nameLiveData?.setValue(text)
        }
    }
}

typealias OnTextCallback = NameTextWatcher
typealias OnTextWatcher = NameTextWatcher
