/*
 * Textures by asset id: fetched from the region's ViewerAsset capability, decoded with linden's
 * image codecs (J2C, then TGA, then what the platform decodes) and kept in memory. A texture the
 * region has not, or can't be decoded, gives null.
 */
package com.torsanix.assets

import android.graphics.Bitmap
import android.util.Log
import com.torsanix.linden.llimage.ImageRaw
import com.torsanix.linden.llimage.ImageRawJ2C
import com.torsanix.linden.llimage.ImageRawPNG
import com.torsanix.linden.llimage.ImageRawTGA
import com.torsanix.linden.llimage.imageRawToBitmap
import com.torsanix.network.CapabilityManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class TextureManager(private val capabilities: CapabilityManager) {
    private val cache = ConcurrentHashMap<UUID, Bitmap>()

    suspend fun getTexture(id: UUID): Bitmap? {
        cache[id]?.let { return it }
        val cap = capabilities.awaitCapability("ViewerAsset") ?: return null
        val bytes = capabilities.getBytes("$cap?texture_id=$id") ?: return null
        val raw = decode(bytes) ?: return null.also { Log.w(TAG, "Texture $id could not be decoded") }
        return imageRawToBitmap(raw).also { cache[id] = it }
    }

    private fun decode(bytes: ByteArray): ImageRaw? =
        ImageRawJ2C.decode(bytes) ?: ImageRawTGA.decode(bytes) ?: ImageRawPNG.decode(bytes)

    companion object {
        private const val TAG = "TextureManager"
    }
}
