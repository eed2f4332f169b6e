package app.filter

import android.view.View
import android.view.ViewTreeObserver

// appcompat's own popup and spinner layout listeners (cascading and standard menu popups, the
// spinner's dropdown) that R8 merged into GlobalLayoutDispatcher as its kinds 4 to 7, moved out
// unchanged; appcompat has them itself.
class GlobalLayoutDispatcherLibraryParts(private val target: Any, private val kind: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            4 -> {
                val popup = target as k.e_2
                val mPopups = popup.q
                var dismissibleWithShownAnchor = true
                val anchorView = popup.x
                // When q is empty or its first entry's G is set, nothing changes. Otherwise every
                // entry's h() runs while the anchor is shown, and the popup is dismissed once the
                // anchor is gone or hidden.
                if (popup.a()) {
                    if (mPopups.size > 0 && !(mPopups[0] as k.d_2).a.G) {
                        if (anchorView != null && anchorView.isShown()) {
                            val size = mPopups.size
                            for (i in 0 until size) {
                                val popup = mPopups[i] as k.d_2
                                popup.a.h()
                            }
                        } else {
                            dismissibleWithShownAnchor = false
                        }
                    }
                    if (!dismissibleWithShownAnchor) {
                        popup.dismiss()
                    }
                }
            }
            5 -> {
                val popup = target as k.b0_2
                val popupWrapper = popup.q
                var dismissibleWithShownAnchor = true
                val anchorView = popup.v
                // This is the single-wrapper form of kind 4: it refreshes while the anchor is
                // shown and dismisses otherwise.
                if (popup.a() && !popupWrapper.G) {
                    if (anchorView != null && anchorView.isShown()) {
                        popupWrapper.h()
                    } else {
                        dismissibleWithShownAnchor = false
                    }
                }
                if (!dismissibleWithShownAnchor) {
                    popup.dismiss()
                }
            }
            6 -> {
                val view = target as l.e0_2
                if (!view.getInternalPopup().a()) {
                    view.o.n(view.getTextDirection(), view.getTextAlignment())
                }
                // The listener is removed even when the popup branch above was skipped, so this
                // runs once per registration.
                val viewTreeObserver: ViewTreeObserver? = view.getViewTreeObserver()
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
            7 -> {
                val popup = target as l.b0_2
                val anchorView: View = popup.O
                val oldAnchorView: Boolean = i3.v_2.b(anchorView)
                // The popup stays only while i3.v_2.b accepts the anchor and the anchor has a
                // visible rectangle, which is written into popup.M. Otherwise it is dismissed.
                if (oldAnchorView && anchorView.getGlobalVisibleRect(popup.M)) {
                    popup.s()
                    popup.h()
                } else popup.dismiss()
            }
        }
    }
}
