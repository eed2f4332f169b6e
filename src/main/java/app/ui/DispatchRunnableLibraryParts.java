package app.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.data3.ConnectionCallbacks;
import app.mood.CreateMoodFragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;
import com.selravik.tradfri.lighting.shared.manager.AccessoryListManager;
import com.selravik.tradfri.lighting.shared.manager.ObserveDataManager;
import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The library tasks R8 merged into DispatchRunnable (RecyclerView, Play services tasks, text
 * watchers, Firebase token, sign-in, emoji, activity recreation); nothing of the app runs them, so
 * this file stays out of the build.
 * One Runnable shared by many call sites: caseIndex picks the branch in run(), and each branch
 * casts target and payload to its own types. A constructor call whose objects don't match the
 * chosen case throws ClassCastException in run(). Any index above 28 falls to the default branch.
 */
public final class DispatchRunnableLibraryParts implements Runnable {
	public final int caseIndex;
	public Object payload;
	public final Object target;

	public DispatchRunnableLibraryParts(int caseIndex, Object target, Object payload) {
		this.caseIndex = caseIndex;
		this.target = target;
		this.payload = payload;
	}

	/**
	 * Always builds case 0; the int argument is ignored.
	 */
	public DispatchRunnableLibraryParts(a4.c0_2 scrollTask, a4.x_2 gatewayInfoFragment, int i){
		this.caseIndex = 0;
		this.target = scrollTask;
		this.payload = gatewayInfoFragment;
	}

	/**
	 * Fails a pending request only if it is still in map e. The lookup and removal happen under
	 * the connection's lock, so other code locking it sees the entry either present or gone, never
	 * half-handled.
	 */
	private final void handleTimeout() {
		final i8.g_2 clientConnection = (i8.g_2) payload;
		final int requestId = ((i8.i) target).a;
		synchronized (clientConnection) {
			final i8.i pendingCallback = (i8.i) clientConnection.e.get(requestId);
			if (pendingCallback != null) {
				clientConnection.e.remove(requestId);
				pendingCallback.a(new g6.n_2("Timed out waiting for response"));
				clientConnection.c();
			}
		}
	}

	@Override
	public final void run() {
		switch (caseIndex) {
			case 0:
				final a4.c0_2 scrollTask = (a4.c0_2) target;
				final a4.x_2 gatewayInfoFragment = (a4.x_2) payload;
				// Stops re-posting once q is null or q.A is false, when k is set, or when f0()
				// returns -1.
				if (scrollTask.q == null || !scrollTask.q.A) return;
				if (gatewayInfoFragment.k) return;
				if (gatewayInfoFragment.e.f0() == -1) return;
				final a4.v0_2 itemAnimator = scrollTask.q.getItemAnimator();
				// While the item animator reports f() true, the runnable always re-posts.
				// Otherwise it re-posts only while some item still has l false.
				if (itemAnimator == null || !itemAnimator.f()) {
					final ArrayList<a4.x_2> items = scrollTask.p;
					final int totalItems = items.size();
					boolean hasPendingItem = false;
					for (int i = 0; i < totalItems; ++i) {
						final a4.x_2 gatewayInfoFragmentItem = items.get(i);
						if (!gatewayInfoFragmentItem.l) {
							hasPendingItem = true;
							break;
						}
					}
					if (!hasPendingItem) {
						scrollTask.m.getClass();
						return;
					}
				}
				// Re-posts itself, so this branch keeps repeating until one of the early returns
				// above fires.
				scrollTask.q.post(this);
				return;
			case 1:
				final ArrayList lowerCaseModelMap = (ArrayList) payload;
				final androidx.fragment.app.t0_2 fragmentRecordMap = (androidx.fragment.app.t0_2) target;
				// The contains check makes a second run a no-op: m_2.a is called at most once per
				// list entry.
				if (lowerCaseModelMap.contains(fragmentRecordMap)) {
					lowerCaseModelMap.remove(fragmentRecordMap);
					androidx.fragment.app.m_2.a(fragmentRecordMap.c.O, fragmentRecordMap.a);
				}
				return;
			case 3:
				final pc.p0_2 multiTypeCallback = (pc.p0_2) payload;
				final Typeface typeface = (Typeface) target;
				final y2.b_2 attributeHelper = (y2.b_2) multiTypeCallback.k;
				if (attributeHelper != null) {
					attributeHelper.h(typeface);
					return;
				}
				return;
			case 4:
				((e3.c_2) payload).a(target);
				return;
			case 5:
				((di.f) payload).B((ei.d_2) target);
				return;
			case 6:
				final f9.o_2 task = (f9.o_2) payload;
				final f9.i taskContinuation = (f9.i) target;
				// When task.d is set, only m.m() is called and continuation l is never run.
				if (task.d) {
					taskContinuation.m.m();
				} else {
					Object result;
					try {
						result = taskContinuation.l.e(task);
					} catch (final f9.f ex) {
						if (ex.getCause() instanceof Exception) {
							taskContinuation.m.k((Exception) ex.getCause());
							return;
						}
						taskContinuation.m.k(ex);
						return;
					} catch (final Exception ex) {
						taskContinuation.m.k(ex);
						return;
					}
					taskContinuation.m.l(result);
				}
				return;
			case 7:
				final f9.i continuation = (f9.i) target;
				final f9.o_2 resultTask = continuation.m;
				f9.o_2 nextTask;
				try {
					// The continuation yields another task. Its outcome is forwarded to
					// continuation through listeners registered on executor f9.h_2.b.
					nextTask = (f9.o_2) continuation.l.e((f9.o_2) payload);
				} catch (final f9.f ex) {
					if (ex.getCause() instanceof Exception) {
						resultTask.k((Exception) ex.getCause());
						return;
					}
					resultTask.k(ex);
					return;
				} catch (final Exception ex) {
					resultTask.k(ex);
					return;
				}
				// A null task becomes a NullPointerException failure instead of being
				// dereferenced.
				if (nextTask == null) {
					continuation.n(new NullPointerException("Continuation returned null"));
				} else {
					final f9.m_2 continuationExecutor = f9.h_2.b;
					nextTask.d(continuationExecutor, continuation);
					nextTask.c(continuationExecutor, continuation);
					nextTask.b.m(new f9.j_2((Executor) continuationExecutor, (f9.b_2) continuation));
					nextTask.o();
				}
				return;
			case 8:
				// Cases 8, 9 and 10 all call their listener while holding the same lock l of the
				// f9.j_2.
				synchronized (((f9.j_2) target).l) {
					((f9.c_2) ((f9.j_2) target).m).F((f9.o_2) payload);
				}
				return;
			case 9:
				synchronized (((f9.j_2) target).l) {
					final f9.d_2 onFailureListener = (f9.d_2) ((f9.j_2) target).m;
					final Exception exception = ((f9.o_2) payload).g();
					m8.t_2.e(exception);
					onFailureListener.n(exception);
				}
				return;
			case 10:
				synchronized (((f9.j_2) target).l) {
					((f9.e_2) ((f9.j_2) target).m).a(((f9.o_2) payload).h());
				}
				return;
			case 11:
				final f9.k_2 taskCompletionSource = (f9.k_2) target;
				f9.o_2 bundleTask;
				try {
					final Bundle bundle = (Bundle) ((f9.o_2) payload).h();
					// A bundle with the "google.messenger" key completes the new task with null.
					// Any other bundle, including null, becomes the result unchanged.
					if (bundle == null || !bundle.containsKey("google.messenger")) {
						bundleTask = new f9.o_2();
						bundleTask.l(bundle);
					} else {
						bundleTask = new f9.o_2();
						bundleTask.l(null);
					}
				} catch (final f9.f ex) {
					if (ex.getCause() instanceof Exception) {
						taskCompletionSource.n((Exception) ex.getCause());
						return;
					}
					taskCompletionSource.n(ex);
					return;
				} catch (final CancellationException ex) {
					taskCompletionSource.m();
					return;
				} catch (final Exception ex) {
					taskCompletionSource.n(ex);
					return;
				}
				final f9.m_2 completionExecutor = f9.h_2.b;
				bundleTask.d(completionExecutor, taskCompletionSource);
				bundleTask.c(completionExecutor, taskCompletionSource);
				bundleTask.b.m(new f9.j_2((Executor) completionExecutor, (f9.b_2) taskCompletionSource));
				bundleTask.o();
				return;
			case 12:
				final f9.o_2 callableTask = (f9.o_2) payload;
				try {
					callableTask.l(((Callable) target).call());
				} catch (final Exception ex) {
					callableTask.k(ex);
				} catch (final Throwable t) {
					callableTask.k(new RuntimeException(t));
				}
				return;
			case 13:
				((EditText) payload).removeTextChangedListener(((fa.f) ((fa.c_2) target).b).d);
				return;
			case 14:
				final boolean showing = ((AutoCompleteTextView) payload).isPopupShowing();
				final fa.i popupState = (fa.i) target;
				((fa.m_2) popupState.k).g(showing);
				((fa.m_2) popupState.k).i = showing;
				return;
			case 15:
				((AutoCompleteTextView) payload).removeTextChangedListener(((fa.m_2) ((fa.c_2) target).b).d);
				return;
			case 16:
				((EditText) payload).removeTextChangedListener(((fa.s_2) ((fa.c_2) target).b).d);
				return;
			case 17:
				final FirebaseMessaging firebaseMessaging = (FirebaseMessaging) payload;
				final f9.g_2 tokenCallback = (f9.g_2) target;
				try {
					// An exception from firebaseMessaging.a() fails the callback's task instead of
					// reaching the executor.
					tokenCallback.a(firebaseMessaging.a());
				} catch (final Exception ex) {
					tokenCallback.a.k(ex);
					return;
				}
				return;
			case 19:
				final i8.g_2 clientConnection = (i8.g_2) payload;
				final IBinder binder = (IBinder) target;
				// A null binder and a failing b5.g_2 constructor both end in a(...) with a
				// message. Field a becomes 2 only after c is set.
				synchronized (clientConnection) {
					if (binder == null) {
						clientConnection.a("Null service connection");
					} else {
						try {
							clientConnection.c = new b5.g_2(binder);
						} catch (final RemoteException ex) {
							clientConnection.a(ex.getMessage());
							return;
						}
						clientConnection.a = 2;
						((ScheduledExecutorService) clientConnection.f.l).execute(new i8.h_2(clientConnection, 1));
					}
				}
				return;
			case 20:
				handleTimeout();
				return;
			case 21:
				final ii.h_2 taskQueue = (ii.h_2) target;
				final di.r_2 taskPool = taskQueue.l;
				int i = 0;
				// Runs queued tasks inline: at least 16 per turn, and after that only while
				// taskPool.K() is false. Otherwise it hands itself back through I(...). A throwing
				// task goes to di.x_2.j so the rest of the queue still runs.
				do {
					try {
						((Runnable) payload).run();
					} catch (final Throwable t) {
						di.x_2.j(t, kh.j_2.i);
					}
					final Runnable next = taskQueue.L();
					if (next == null) {
						return;
					}
					// payload is overwritten with each next task, which is why the field is not
					// final.
					payload = next;
				} while (++i < 16 || !taskPool.K());
				taskPool.I(taskQueue, this);
				return;
			case 22:
				final j8.a_2 connectionResult = (j8.a_2) payload;
				final l8.g0_2 signInCoordinator = (l8.g0_2) target;
				final k8.c_2 clientBroker = signInCoordinator.a;
				final l8.e0_2 apiClientHolder = (l8.e0_2) signInCoordinator.f.s.get(signInCoordinator.b);
				// Nothing happens when no holder is registered under key b.
				if (apiClientHolder != null) {
					if (connectionResult.b()) {
						// e is set before the k() check, so case 24, which reads coordinator.e,
						// calls j as soon as an accessor arrives.
						signInCoordinator.e = true;
						if (clientBroker.k()) {
							if (signInCoordinator.e) {
								final m8.g_2 accessor = signInCoordinator.c;
								if (accessor != null) {
									clientBroker.j(accessor, signInCoordinator.d);
								}
							}
						} else {
							try {
								clientBroker.j(null, clientBroker.a());
							} catch (final SecurityException ex) {
								Log.e("GoogleApiManager", "Failed to get service from broker. ", (Throwable) ex);
								clientBroker.b("Failed to get service from broker.");
								// A SecurityException from the broker is reported to the holder as
								// result code 10.
								apiClientHolder.o(new j8.a_2(10), null);
							}
						}
					} else {
						apiClientHolder.o(connectionResult, null);
					}
				}
				return;
			case 23:
				final androidx.emoji2.text.e_2 emojiCompatHolder = (androidx.emoji2.text.e_2) payload;
				final l8.i connectionCallbacks = (l8.i) target;
				final Object value = emojiCompatHolder.b;
				if (value != null) {
					connectionCallbacks.c(value);
				}
				return;
			case 24:
				final l8.r0_2 signInDispatcher = (l8.r0_2) target;
				final d9.h_2 signInResponse = (d9.h_2) payload;
				final j8.a_2 signInResult = signInResponse.k;
				// Every path through this branch calls p.disconnect() exactly once.
				if (signInResult.b()) {
					final m8.q_2 resolveResponse = signInResponse.l;
					m8.t_2.e(resolveResponse);
					final j8.a_2 resolveResult = resolveResponse.l;
					if (!resolveResult.b()) {
						final String resultText = String.valueOf(resolveResult);
						final StringBuilder sb = new StringBuilder();
						sb.append("Sign-in succeeded with resolve account failure: ");
						sb.append(resultText);
						Log.wtf("SignInCoordinator", sb.toString(), (Throwable) new Exception());
						signInDispatcher.q.b(resolveResult);
						signInDispatcher.p.disconnect();
						return;
					}
					final l8.g0_2 coordinator = signInDispatcher.q;
					final IBinder accessorBinder = resolveResponse.k;
					m8.g_2 accountAccessor;
					if (accessorBinder == null) {
						accountAccessor = null;
					} else {
						final int accessorMarker = m8.a_2.k;
						// A local interface of type m8.g_2 is used directly; otherwise the binder
						// is wrapped in m8.f0.
						final IInterface queryLocalInterface = accessorBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
						if (queryLocalInterface instanceof m8.g_2) {
							accountAccessor = (m8.g_2) queryLocalInterface;
						} else {
							accountAccessor = new m8.f0(accessorBinder);
						}
					}
					final Set scopes = signInDispatcher.n;
					coordinator.getClass();
					if (accountAccessor == null || scopes == null) {
						Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", (Throwable) new Exception());
						// A missing accessor or scope set is reported as result code 4.
						coordinator.b(new j8.a_2(4));
					} else {
						coordinator.c = accountAccessor;
						coordinator.d = scopes;
						// When e is still false, the stored c and d are used later by case 22.
						if (coordinator.e) {
							coordinator.a.j(accountAccessor, scopes);
						}
					}
				} else {
					signInDispatcher.q.b(signInResult);
				}
				signInDispatcher.p.disconnect();
				return;
			case 27:
				((v2.c_2) payload).i = target;
				return;
			case 28:
				((Application) payload).unregisterActivityLifecycleCallbacks((v2.c_2) target);
				return;
			default:
				// Calls method d reflectively with three arguments, or e with two when d is null.
				// A plain RuntimeException whose message starts with "Unable to stop" is rethrown.
				// Subclasses of RuntimeException are swallowed silently, and every other throwable
				// is only logged.
				final Object target = this.target;
				final Object payload = this.payload;
				try {
					final Method method = v2.d_2.d;
					if (method != null) {
						method.invoke(payload, target, Boolean.FALSE, "AppCompat recreation");
					} else {
						v2.d_2.e.invoke(payload, target, Boolean.FALSE);
					}
				} catch (final RuntimeException ex) {
					if (ex.getClass() == RuntimeException.class && ex.getMessage() != null && ex.getMessage().startsWith("Unable to stop")) {
						throw ex;
					}
				} catch (final Throwable t) {
					Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
				}
		}
	}

	// The flag only selects this overload; the objects come in payload-first order.
	public DispatchRunnableLibraryParts(int caseIndex, Object payload, Object target, boolean payloadFirst) {
		this.caseIndex = caseIndex;
		this.payload = payload;
		this.target = target;
	}

	/**
	 * Always case 1; controller is not stored.
	 */
	public DispatchRunnableLibraryParts(androidx.fragment.app.g_2 controller, ArrayList operations, androidx.fragment.app.t0_2 operation) {
		this.caseIndex = 1;
		this.payload = operations;
		this.target = operation;
	}
}
