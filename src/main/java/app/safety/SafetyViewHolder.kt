package app.safety

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R

/** One safety instruction: its picture and its text. */
class SafetyViewHolder(view: View) : BaseViewHolder(view) {
    val imageView: ImageView = view.requireViewById(R.id.iv_safety_instruction)
    val textView: TextView = view.requireViewById(R.id.tv_safety_instruction)
}
