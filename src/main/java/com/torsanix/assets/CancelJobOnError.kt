/*
 * An error callback that cancels the given Job, whatever Throwable it receives.
 */
package com.torsanix.assets

import kotlinx.coroutines.Job

internal class CancelJobOnError(private val job: Job) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        job.cancel()
    }
}
