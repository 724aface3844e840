/*
 * Runs as a WorkManager coroutine worker that maps VpnRepository.checkLease() to success when true
 * and to retry when false, letting WorkManager reschedule a failed renewal.
 */
package com.norvalor.vpn

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.vpn.tasks.VpnRepository

/** 續期 VPN 租賃；續期失敗時要求重試。 */
class LeaseRenewWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = VpnRepository(applicationContext).checkLease()
        .let { ok -> if (ok) Result.success() else Result.retry() }
}
