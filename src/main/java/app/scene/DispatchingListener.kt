package app.scene

import androidx.lifecycle.ViewModelProvider

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import android.util.SparseArray
import android.view.Display
import androidx.core.widget.NestedScrollView
import org.eclipse.jetty.client.ConnectionPool
import org.eclipse.jetty.client.HttpDestination
import org.eclipse.jetty.client.http.HttpClientTransportOverHTTP
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import app.base.BaseFragment
import app.data3.GatewayController
import app.gateway.BaseGatewayActivity
import app.integration.GoogleHomeStepsFragment
import app.integration.PasscodeStepsFragment
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.analytics.Logger2
import app.dispatch.ActionHandler
import app.menu.MenuDismissListener
import net.openid.appauth.AuthorizationService
import app.scroll.ScrollingContentFragment
import app.scroll.viewmodel.ScrollingContentViewModel
import app.ui.groups.SyladexListAdapter
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity

/**
 * One object serves many callback interfaces. Each method casts target to the type it expects, and
 * kind picks the behaviour where a method has several uses. A mismatched target throws
 * ClassCastException.
 */
class DispatchingListener : androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>,
    NestedScrollView.OnScrollChangeListener, MenuDismissListener {
    val kind: Int
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    fun f(view: NestedScrollView, scrollY: Int, oldScrollY: Int) {
        val fragment = target as ScrollingContentFragment
        // Fires only on downward scrolling once the last child's bottom is reached. With a 2000 px
        // child in an 800 px view, scrollY must reach 1200. The null check covers an empty view,
        // where getChildAt(-1) returns null.
        if (view.getChildAt(view.childCount - 1) != null &&
            scrollY >= view.getChildAt(view.childCount - 1).measuredHeight - view.measuredHeight &&
            scrollY > oldScrollY
        ) {
            val model = ViewModelProvider(fragment).get(ScrollingContentViewModel::class.java) as ScrollingContentViewModel
            // Once the state is completed, the flags are left as they are.
            if (!model.state.completed) {
                model.scrolledToEnd.h(true)
                model.continueEnabled.h(true)
            }
        }
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        f(v, scrollY, oldScrollY)
    }

    override fun onActivityResult(result: androidx.activity.result.ActivityResult) {
        // Kind 11 logs the same tag whether or not the permission was granted.
        when (kind) {
            11 -> {
                val activity = target as GatewayDiscoveryActivity
                val granted = result as Boolean
                val tag = activity.logTag
                if (granted) {
                    Logger2.log(tag)
                } else {
                    Logger2.log(tag)
                }
            }
            22 -> {
                val integrationHelper: BaseFragment = target as PasscodeStepsFragment
                val activityResult = result as androidx.activity.result.ActivityResult
                // Continues only for RESULT_OK (-1) with non-null data and a parsed response.
                if (activityResult.i == -1) {
                    val resIntent = activityResult.k
                    if (resIntent != null) {
                        val resp = mi.j_2.fromIntent(resIntent)
                        val err = mi.g_2.fromIntent(resIntent)
                        val mAuthState = mi.c_2(resp, err)
                        if (resp != null) {
                            // Here a6.e_2 takes the fragment and then the state, while kind 8
                            // below passes the state and then the fragment.
                            AuthorizationService(integrationHelper.activityContext).performTokenRequest(resp.createTokenExchangeRequest(), ActionHandler(7, integrationHelper, mAuthState))
                        }
                    }
                }
            }
            else -> {
                val integrationHelper: BaseFragment = target as GoogleHomeStepsFragment
                val activityResult = result as androidx.activity.result.ActivityResult
                if (activityResult.i == -1) {
                    val resIntent = activityResult.k
                    if (resIntent != null) {
                        val resp = mi.j_2.fromIntent(resIntent)
                        val err = mi.g_2.fromIntent(resIntent)
                        val mAuthState = mi.c_2(resp, err)
                        if (resp != null) {
                            AuthorizationService(integrationHelper.activityContext).performTokenRequest(resp.createTokenExchangeRequest(), ActionHandler(8, mAuthState, integrationHelper))
                        }
                    }
                }
            }
        }
    }

    override fun onDismiss() {
        (target as SyladexListAdapter).isPopupShown = false
    }

    // Library members under the names the callbacks above call.
    private val androidx.activity.result.ActivityResult.i: Int get() = resultCode
    private val androidx.activity.result.ActivityResult.k: android.content.Intent? get() = data
    private fun <T> androidx.lifecycle.MutableLiveData<T>.h(value: T) = setValue(value)
}
