/*
 * Runs a smooth scroll on the owner's list, targeting position 3 for nonzero kind or 2 for kind 0;
 * the kind-0 path also updates item state.
 */
package app.integration

class PasscodeScrollTask(val owner: PasscodeStepsFragment, val kind: Int) : Runnable {
    override fun run() {
        if (kind != 0) {
            owner.smoothScroller.targetPosition = 3
            owner.layoutManager.startSmoothScroll(owner.smoothScroller)
        } else {
            owner.smoothScroller.targetPosition = 2
            owner.layoutManager.startSmoothScroll(owner.smoothScroller)
            val p = owner.presenter
            val f = p.fragment
            p.passcodeAdapterModelListData
                .get(3).status = 1142
            f.startTimeout(1200)
            f.refreshAdapter()
            // The adapter is refreshed before this branch, so the new status shows whichever path
            // runs.
            if (p.isAlexaFlow()) f.requestPermissions() else f.handleAuthState(p.appDataManager.authState)
        }
    }
}
