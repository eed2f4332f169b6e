/*
 * Composable that only passes its two arguments on to sendRemoteCommand.
 */
package app.filter2

import androidx.compose.runtime.Composable
import app.layout.sendRemoteCommand
import app.ui.binding.ScreenModel

@Composable
fun FilterScreenContent(addNewDevice: Boolean, viewModel: ScreenModel) {
    sendRemoteCommand(addNewDevice, viewModel)
}
