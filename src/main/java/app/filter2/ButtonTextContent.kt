/*
 * Draws a button label as white text in a row, in one of two styles picked by from: 0 gives
 * centered text sized from the fontsize_14 dimension, and any other value gives 17 sp text with
 * default alignment.
 */
package app.filter2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.selravik.tradfri.lighting.R

@Composable
fun RowScope.ButtonTextContent(from: Int, text: String) {
    when (from) {
        0 -> {
            // The dimension is read as a plain number and reused as sp, so this size follows the
            // user's font scale.
            Text(
                text = text,
                modifier = Modifier,
                color = colorResource(R.color.white),
                fontSize = dimensionResource(R.dimen.fontsize_14).value.sp,
                textAlign = TextAlign.Center
            )
        }

        else -> {
            Text(
                text = text,
                modifier = Modifier,
                color = colorResource(R.color.white),
                fontSize = 17.sp
            )
        }
    }
}
