package com.edu.suda.tec.keepalive

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.library.location.service.LocationRecordService

/**
 * 保活任务：启动定位记录服务
 */
class MyKeepWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        LocationRecordService.startService(applicationContext)
        return Result.success()
    }
}
