/*
 * Picks a compressor on each call: NativeEtcpak when it reports itself available, otherwise
 * Etc1PlusEacRgba.
 */
package com.torsanix.assets

/**
 * Factory for selecting the ETC2/EAC compressor.
 * Prefers native etcpak if available, otherwise falls back to ETC1+EAC-RGBA.
 */
object Etc2CompressorFactory {
    fun get(): Etc2Compressor {
        // The check runs on every call, so the result is not cached.
        return if (NativeEtcpak.isAvailable()) {
            NativeEtcpak
        } else {
            // No alpha path uses Etc1AsEtc2Rgb; with alpha we use ETC1+EAC-RGBA
            Etc1PlusEacRgba
        }
    }
}
