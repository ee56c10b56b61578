/*
 * Stand-in for the native etcpak encoder (a JNI library that no package serves): it reports that
 * it is not there, so Etc2CompressorFactory picks the Kotlin ETC1 + EAC encoder.
 */
package com.torsanix.assets

object NativeEtcpak : Etc2Compressor {
    fun isAvailable(): Boolean = false

    override fun compress(rgba: ByteArray, width: Int, height: Int, hasAlpha: Boolean): Etc2Compressor.Result? = null
}
