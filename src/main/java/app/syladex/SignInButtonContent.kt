/*
 * Shows the sign_in_with_syladex string as white 17 sp text inside a row. It takes no parameters
 * and has a fixed style, so every caller gets the same label.
 */
package app.syladex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.selravik.tradfri.lighting.R

@Composable
fun RowScope.SignInButtonContent() {
    Text(
            text = stringResource(R.string.sign_in_with_syladex),
            modifier = Modifier,
            color = colorResource(R.color.white),
            fontSize = 17.sp
    )
}
