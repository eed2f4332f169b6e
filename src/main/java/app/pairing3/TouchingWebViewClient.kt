package app.pairing3

import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class TouchingWebViewClient : WebViewClient() {
    // 表明这个页面已经加载完成
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // 此时执行自动点击操作
        val downTime = SystemClock.uptimeMillis()
        // Down and up share downTime; up follows down's event time by 2 ms, making one short tap.
        val eventTime = downTime + 100
        // Centre of the view, e.g. left 0 and width 400 give x = 200.
        val x = (view.left + view.width / 2).toFloat()
        val y = (view.top + view.height / 2).toFloat()
        val metaState = 0
        val motionEventDown = MotionEvent.obtain(
            downTime,
            eventTime, MotionEvent.ACTION_DOWN, x, y, metaState
        )
        motionEventDown.source = InputDevice.SOURCE_CLASS_POINTER
        val motionEventUp = MotionEvent.obtain(
            downTime,
            eventTime + 2, MotionEvent.ACTION_UP, x, y, metaState
        )
        motionEventUp.source = InputDevice.SOURCE_CLASS_POINTER

        // Down must be dispatched before up for the pair to count as a click.
        view.dispatchTouchEvent(motionEventDown)
        view.dispatchTouchEvent(motionEventUp)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false lets the WebView load every URL itself.
        return false
    }
}
