/*
 * Suspending helpers that forward a ScrollRequest to the state's scrollController, either as it is
 * or wrapped in ScrollRequestWithParams.
 */
package app.overscroll

import x.ScrollRequest
import x.ScrollRequestWithParams

internal suspend fun OverscrollState.flingOverscroll(flingParams: ScrollRequest) {
    this.scrollController.scroll(flingParams)
}

internal suspend fun OverscrollState.flingOverscrollWithParams(flingParams: ScrollRequest) {
    this.scrollController.scroll(ScrollRequestWithParams(flingParams))
}
