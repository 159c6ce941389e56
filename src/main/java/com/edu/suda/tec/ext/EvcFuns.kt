/*
 * Extension functions on CancellableContinuation that resume it only while it is still active, so
 * a result arriving after cancellation or after an earlier resume is silently dropped rather than
 * resuming twice.
 */
package com.edu.suda.tec.ext

import kotlinx.coroutines.CancellableContinuation

/**
 * 激活状态下回调函数
 */
fun<T> CancellableContinuation<T>.resumeWithAlive(data:T,onCancellation: (Throwable) -> Unit){
    if (isActive){
        resume(data, onCancellation)
    }
}

fun<T> CancellableContinuation<T>.resumeWithSuccessAlive(data:T){
    if (isActive){
        resumeWith(Result.success(data))
    }
}

fun<T:Throwable> CancellableContinuation<T>.resumeWithFailureAlive(data:T){
    if (isActive){
        resumeWith(Result.failure(data))
    }
}


fun<T> CancellableContinuation<T>.resumeWithExceptionAlive(exception: Throwable){
    if (isActive){
       resumeWith(Result.failure(exception))
    }
}
