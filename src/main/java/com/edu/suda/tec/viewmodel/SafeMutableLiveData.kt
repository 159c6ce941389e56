/*
 * LiveData that drops the previous caller's observers each time safeObserve registers a new one.
 */
package com.edu.suda.tec.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference

class SafeMutableLiveData<T> : MutableLiveData<T>() {
    private var lastLifecycleOwner: WeakReference<LifecycleOwner>? = null
    @MainThread
    fun safeObserve(owner: LifecycleOwner, observer: Observer<T>) {
        // The owner is held weakly, so a collected owner is skipped; calling twice with the same
        // owner leaves only the second observer.
        lastLifecycleOwner?.get()?.run {
            removeObservers(this)
        }
        lastLifecycleOwner = WeakReference(owner)
        observe(owner, observer)
    }
}
