/*
 * Runs coroutines on the main dispatcher under a SupervisorJob, so a failing child leaves its
 * siblings running; cancelling a given parent cancels this scope too.
 */
package com.edu.suda.tec.kt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

/**
 * CoroutineScope扩展
 */

class CoroutineScopeWrapper(parent: Job? = null) : CoroutineScope {

    private val job: Job = if (parent == null) SupervisorJob() else SupervisorJob(parent)

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun destroy() = job.cancel()

    /**
     * Unlike destroy, this leaves the scope usable.
     */
    fun cancelChildren() = job.cancelChildren()

}
