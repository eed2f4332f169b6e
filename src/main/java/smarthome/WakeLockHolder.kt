package smarthome

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.PowerManager
import android.os.WorkSource
import android.text.TextUtils
import android.util.Log

import factory.ApiClient

import app.ui.ActionRunnable
import app.layout.WakeLockTags

import checks.Checks
import executors.AuthClient
import worksource.WorkSourceHelper
import wrappers.TokenHolderUtil

import java.util.Collections
import java.util.HashSet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The push library's reference-counted wake lock (library code that stood merged into
 * AssistantLinkController under its constructor taking a Context; nothing of the app makes one).
 */
class WakeLockHolder {
    var host: Any? = null
    var referenceCounted: Boolean = false
    var integrationList: Any? = null
    var smartAssistantList: Any? = null
    var context: Any? = null
    var integrationType: String? = null
    var wakeLock: Any? = null
    var workSource: Any? = null
    var state: Int = 0

    constructor(context: Context?) {
        var workSourcePackage: String? = context?.packageName
        var source: WorkSource? = null
        host = this
        referenceCounted = true
        integrationList = HashMap<Any?, Any?>()
        Collections.synchronizedSet(HashSet<Any?>())
        smartAssistantList = AtomicInteger(0)
        Checks.checkNotNull(context, "WakeLock: context must not be null")
        Checks.checkNotEmpty("wake:com.google.firebase.iid.WakeLockHolder", "WakeLock: wakeLockName must not be empty")
        this.context = context!!.applicationContext
        // Inside the Play services package the tag is the bare name. Elsewhere it becomes
        // "*gcore*:wake:com.google.firebase.iid.WakeLockHolder".
        if ("com.google.android.gms" == context.packageName) {
            integrationType = "wake:com.google.firebase.iid.WakeLockHolder"
        } else {
            val string: String? = "wake:com.google.firebase.iid.WakeLockHolder"
            var string2 = "*gcore*:"
            integrationType = if (string!!.isEmpty()) string2 else string2 + string
        }
        // Type 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running but not the
        // screen.
        wakeLock = (context.getSystemService("power") as PowerManager)
            .newWakeLock(1, "wake:com.google.firebase.iid.WakeLockHolder")
        // The wake lock is attributed to a WorkSource only when this package may update device stats
        if (context.packageManager != null) {
            val packageManagerWrapper = TokenHolderUtil.wrap(context)
            if ((packageManagerWrapper.context as Context).packageManager
                    .checkPermission("android.permission.UPDATE_DEVICE_STATS", context.packageName) == PackageManager.PERMISSION_GRANTED) {
                if (workSourcePackage == null || workSourcePackage.trim().isEmpty()) {
                    workSourcePackage = context.packageName
                }
                if (context.packageManager != null && workSourcePackage != null) {
                    try {
                        val applicationInfo: ApplicationInfo? = (TokenHolderUtil.wrap(context).context as Context)
                            .packageManager
                            .getApplicationInfo(workSourcePackage, 0)
                        // A null ApplicationInfo or a missing package leaves source null, so no
                        // WorkSource is set on the lock.
                        if (applicationInfo == null) {
                            Log.e("WorkSourceUtil", "Could not get applicationInfo from package: $workSourcePackage")
                        } else {
                            source = WorkSource()
                            WorkSourceHelper.add(source, applicationInfo.uid, workSourcePackage)
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        Log.e("WorkSourceUtil", "Could not find package: $workSourcePackage")
                    }
                }
                workSource = source
                if (workSource != null) {
                    val appContext = this.context as Context?
                    if (appContext != null && appContext.packageManager != null) {
                        val appPackageManagerWrapper = TokenHolderUtil.wrap(appContext)
                        if ((appPackageManagerWrapper.context as Context).packageManager
                                .checkPermission("android.permission.UPDATE_DEVICE_STATS", appContext.packageName) == PackageManager.PERMISSION_GRANTED) {
                            (workSource as WorkSource).add(workSource as WorkSource)
                            // A rejected WorkSource is logged through Log.wtf instead of failing
                            // construction.
                            try {
                                (wakeLock as PowerManager.WakeLock).setWorkSource(workSource as WorkSource)
                            } catch (e: IllegalArgumentException) {
                                Log.wtf("WakeLock", e.toString())
                            } catch (e: ArrayIndexOutOfBoundsException) {
                                Log.wtf("WakeLock", e.toString())
                            }
                        }
                    }
                }
            }
        }
        if (scheduler == null) {
            // The class lock makes only one thread create AuthClient.instance. The scheduler
            // itself is then shared by all instances through the companion object.
            synchronized(AuthClient::class.java) {
                if (AuthClient.instance == null) {
                    AuthClient.instance = ApiClient(25)
                }
            }
            // The unconfigurable wrapper stops callers from casting back and changing the pool
            // size.
            scheduler = Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(
                1))
        }
    }

    fun acquireWakeLock(timeout: Long) {
        (smartAssistantList as AtomicInteger).incrementAndGet()
        if (referenceCounted) {
            TextUtils.isEmpty(null)
        }
        synchronized(host as WakeLockHolder) {
            // Reference counts per tag, each held in a one-element array
            val arrays: HashMap<Any?, Array<Int>> = integrationList as HashMap<Any?, Array<Int>>
            // If the counters say the lock is taken but PowerManager reports it not held, the
            // counters are reset so counting starts again from zero.
            if ((!arrays.isEmpty() || state > 0) && !(wakeLock as PowerManager.WakeLock).isHeld) {
                arrays.clear()
                state = 0
            }
            if (referenceCounted) {
                // Every caller shares the null key, so reference-counted mode keeps a single
                // counter and state only goes from 0 to 1 on the first acquire.
                val count: Array<Int>? = arrays.get(null)
                if (count == null) {
                    arrays.put(null, arrayOf(1))
                    WakeLockTags.createWakeLockTag(wakeLock as PowerManager.WakeLock, null)
                    collectWorkSourceNames()
                    state++
                } else {
                    // The count sits in a one-element array so it can be bumped in place without
                    // another put.
                    count[0] = count[0] + 1
                }
            }
            // Without reference counting only the first acquire (state 0) does the tag work, so
            // state never goes above 1.
            if (!referenceCounted && state == 0) {
                WakeLockTags.createWakeLockTag(wakeLock as PowerManager.WakeLock, null)
                collectWorkSourceNames()
                state++
            }
        }
        (wakeLock as PowerManager.WakeLock).acquire()
        if (timeout > 0) {
            // A timeout of zero or less schedules nothing. Otherwise the action runs on the single
            // shared scheduler thread.
            scheduler!!.schedule(ActionRunnable(this, 18), timeout, TimeUnit.MILLISECONDS)
        }
    }

    fun releaseWakeLock() {
        // An unmatched release only logs. Processing continues and the lock is still released
        // below.
        if ((smartAssistantList as AtomicInteger).decrementAndGet() < 0) {
            Log.e("WakeLock", integrationType.toString() + " release without a matched acquire!")
        }
        if (referenceCounted) {
            TextUtils.isEmpty(null)
        }
        synchronized(host as WakeLockHolder) {
            val arrays: HashMap<Any?, Array<Int>> = integrationList as HashMap<Any?, Array<Int>>
            if (referenceCounted) {
                val count: Array<Int>? = arrays.get(null)
                // With no entry for the key, the count is left alone, but releaseWakeLockIfHeld
                // still runs.
                if (count != null) {
                    // The entry is removed at 1 so the next acquire is treated as a first acquire
                    // again.
                    if (count[0] == 1) {
                        arrays.remove(null)
                        WakeLockTags.createWakeLockTag(wakeLock as PowerManager.WakeLock, null)
                        collectWorkSourceNames()
                        state--
                    } else {
                        count[0] = count[0] - 1
                    }
                }
            }
            if (!referenceCounted && state == 1) {
                WakeLockTags.createWakeLockTag(wakeLock as PowerManager.WakeLock, null)
                collectWorkSourceNames()
                state--
            }
        }
        releaseWakeLockIfHeld()
    }

    fun collectWorkSourceNames() {
        val workSourceLocal = workSource as WorkSource?
        val list = ArrayList<String>()
        val size = if (workSourceLocal == null) 0 else WorkSourceHelper.size(workSourceLocal)
        if (size != 0) {
            for (i in 0 until size) {
                val method = WorkSourceHelper.nameMethod
                var valueOf: String? = null
                if (method != null) {
                    // Any reflective failure is logged and that entry is skipped. Blank names are
                    // skipped as well.
                    try {
                        valueOf = method.invoke(workSourceLocal, i) as String?
                    } catch (e: Exception) {
                        Log.wtf("WorkSourceUtil", "Unable to assign blame through WorkSource",
                            e
                        )
                        valueOf = null
                    }
                }
                if (valueOf == null || valueOf.trim().isEmpty()) {
                    continue
                }
                Checks.checkNotNull(valueOf)
                list.add(valueOf)
            }
        }
    }

    fun releaseWakeLockIfHeld() {
        val lock = wakeLock as PowerManager.WakeLock
        if (lock.isHeld) {
            try {
                lock.release()
            } catch (e: RuntimeException) {
                // WakeLock.release throws a plain RuntimeException when released more often than
                // acquired. Only that exact class is logged and swallowed, and subclasses are
                // rethrown.
                if (e.javaClass != RuntimeException::class.java) {
                    throw e
                }
                Log.e("WakeLock", integrationType.toString() + " was already released!", e)
            }
            lock.isHeld
        }
    }

    companion object {
        var scheduler: ScheduledExecutorService? = null
    }
}

