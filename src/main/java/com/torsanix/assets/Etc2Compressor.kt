/*
 * Defines the contract for turning RGBA8 pixels into ETC block data. The result carries the bytes
 * together with their GPU format and dimensions, and null means compression was not possible.
 */
package com.torsanix.assets

/**
 * ETC2/EAC compressor abstraction.
 */
interface Etc2Compressor {
    /**
     * Tells which block layout Result.data holds.
     */
    enum class GpuFormat { ETC1_RGB, ETC2_RGB, ETC2_EAC_RGBA }

    data class Result(
        val data: ByteArray,
        val format: GpuFormat,
        val width: Int,
        val height: Int
    ) {
        // Compare pixel data by content, not by array reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Result) return false
            return format == other.format && width == other.width && height == other.height &&
                data.contentEquals(other.data)
        }

        override fun hashCode(): Int {
            // Combines the same fields that equals compares and uses a content hash for data, so
            // equal results hash alike.
            return ((format.hashCode() * 31 + width) * 31 + height) * 31 + data.contentHashCode()
        }
    }

    /**
     * Compress RGBA8 pixels.
     * @param rgba Pixels in RGBA order, length = width*height*4
     * @param width Image width
     * @param height Image height
     * @param hasAlpha If true, preserve alpha channel (choose ETC2_EAC_RGBA); if false, you may use RGB-only format
     */
    fun compress(rgba: ByteArray, width: Int, height: Int, hasAlpha: Boolean): Result?
}
