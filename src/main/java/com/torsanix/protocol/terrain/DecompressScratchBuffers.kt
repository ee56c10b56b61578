package com.torsanix.protocol.terrain

/**
 * Reusable scratch buffers for terrain patch decompression.
 */
class DecompressScratchBuffers(
    val coefficients: IntArray = IntArray(16 * 16),
    val block: FloatArray = FloatArray(16 * 16),
    val temp: FloatArray = FloatArray(16 * 16),
)
