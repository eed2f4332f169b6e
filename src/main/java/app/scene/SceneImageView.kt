package app.scene

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view for a scene or feature picture. */
class SceneImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
