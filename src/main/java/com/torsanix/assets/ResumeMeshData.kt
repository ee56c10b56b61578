/*
 * A callback that resumes a suspended caller with the delivered MeshData.
 */
package com.torsanix.assets

import kotlinx.coroutines.CancellableContinuation

internal class ResumeMeshData(
    private val continuation: CancellableContinuation<MeshData>
) : (MeshData) -> Unit {
    override fun invoke(meshData: MeshData) {
        // Skips resuming once the continuation is cancelled or already resumed.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(meshData))
        }
    }
}
