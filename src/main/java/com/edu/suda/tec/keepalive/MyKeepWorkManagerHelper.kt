/*
 * Enqueues MyKeepWorker through WorkManager with the app from Utils.getApp(), either once or
 * repeating, and returns each request so a caller can pass it to watchWorkResult, which follows
 * that request's state by its id through LiveData bound to a lifecycle.
 */
package com.edu.suda.tec.keepalive

import androidx.lifecycle.LifecycleOwner
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.blankj.utilcode.util.Utils
import java.util.concurrent.TimeUnit

object MyKeepWorkManagerHelper {

    /**
     * 执行一次的任务
     */
    fun startOneTimeWork(): WorkRequest {
        val oneTimeWorkRequest: WorkRequest =
            OneTimeWorkRequest.Builder(MyKeepWorker::class.java).build()
        WorkManager.getInstance(Utils.getApp()).enqueue(oneTimeWorkRequest)
        return oneTimeWorkRequest
    }

    /**
     * 周期性的任务
     */
    fun startPeriodicWork(): WorkRequest {
        // 15 minutes is the shortest repeat interval WorkManager allows for periodic work.
        val periodicWorkRequest = PeriodicWorkRequest.Builder(
            MyKeepWorker::class.java,
            15, TimeUnit.MINUTES
        ).build()
        WorkManager.getInstance(Utils.getApp()).enqueue(periodicWorkRequest)
        return periodicWorkRequest
    }

    /**
     * 监听返回结果
     */
    fun watchWorkResult(lifecycleOwner: LifecycleOwner, workRequest: WorkRequest) {
        // The observer is dropped when lifecycleOwner is destroyed; the emitted WorkInfo can be
        // null if no work has that id, hence the check.
        WorkManager.getInstance(Utils.getApp()).getWorkInfoByIdLiveData(workRequest.id)
            .observe(lifecycleOwner, { workInfo ->
                if (workInfo != null && workInfo.state.isFinished) {
                    if (workInfo.state != WorkInfo.State.SUCCEEDED) {
                        //执行失败
                        if (workInfo.state == WorkInfo.State.FAILED) {

                        }

                    }
                }
            })
    }
}
