package app.colorwheel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

// The lifecycle library's members under the short names these screens call.

/** observe */
internal fun <T> LiveData<T>.e(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)

/** setValue */
internal fun <T> MutableLiveData<T>.h(value: T) = setValue(value)
