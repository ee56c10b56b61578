/*
 * Mesh assets by id, from the region's ViewerAsset capability. An asset is a binary LLSD header
 * (each level of detail's offset and size after it) followed by zlib-packed binary LLSD blocks; a
 * level's block is a list of faces, each with U16 positions and texture coordinates spread over
 * its domain, U16 normals over -1..1 and a U16 triangle list. The asset bytes are kept, so other
 * levels need no second download. getMesh gives null for a missing or unreadable mesh and says why
 * in diagnostics.lastError ("Parse: ..." when it could not be read).
 */
package com.torsanix.assets

import calvozo.llsd.LLSD
import calvozo.llsd.LLSDBinaryParser
import calvozo.llsd.LLSDBinarySerializer
import com.torsanix.network.CapabilityManager
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.InflaterInputStream
import kotlinx.coroutines.CancellationException

class MeshManager(private val capabilities: CapabilityManager) {

    class Diagnostics {
        @Volatile var lastError: String? = null
    }

    val diagnostics = Diagnostics()
    private val assets = ConcurrentHashMap<UUID, ByteArray>()

    suspend fun getMesh(id: UUID, lod: MeshLOD = MeshLOD.HIGHEST): MeshData? = try {
        getMeshOrThrow(id, lod)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        diagnostics.lastError = e.message
        null
    }

    /** The mesh at [lod] (or, when the asset lacks it, another level); throws when missing or unreadable. */
    suspend fun downloadAndParseMesh(id: UUID, lod: MeshLOD): MeshData {
        val asset = assets[id] ?: run {
            val cap = capabilities.awaitCapability("ViewerAsset")
                ?: throw IOException("The region has no ViewerAsset capability")
            capabilities.getBytes("$cap?mesh_id=$id") ?: throw FileNotFoundException("Mesh $id not found")
        }.also { assets[id] = it }
        return try {
            parse(id, lod, asset)
        } catch (e: Exception) {
            throw IllegalArgumentException("Parse: ${e.message}", e)
        }
    }

    private fun parse(id: UUID, lod: MeshLOD, asset: ByteArray): MeshData {
        val header = LLSDBinaryParser().parse(asset.inputStream()).content as? Map<*, *>
            ?: throw IllegalArgumentException("mesh header is not a map")
        val headerSize = ByteArrayOutputStream().also { LLSDBinarySerializer().serialize(LLSD(header), it) }.size()
        val block = (listOf(LOD_KEYS[lod.ordinal]) + LOD_KEYS).firstNotNullOfOrNull { header[it] as? Map<*, *> }
            ?: throw IllegalArgumentException("mesh has no level of detail")
        val offset = headerSize + (block["offset"] as Int)
        val packed = asset.copyOfRange(offset, offset + (block["size"] as Int))
        val faces = LLSDBinaryParser().parse(InflaterInputStream(packed.inputStream())).content as List<*>
        return MeshData(id, lod, faces.map { face(it as Map<*, *>) })
    }

    private fun face(f: Map<*, *>): MeshFace {
        if (f["NoGeometry"] == true) return MeshFace(FloatArray(0), FloatArray(0), FloatArray(0), ShortArray(0))
        val domain = f["PositionDomain"] as Map<*, *>
        val uvDomain = f["TexCoord0Domain"] as? Map<*, *>
        return MeshFace(
            positions = spread(f["Position"] as ByteArray, domain["Min"] as List<*>, domain["Max"] as List<*>),
            normals = (f["Normal"] as? ByteArray)
                ?.let { spread(it, listOf(-1.0, -1.0, -1.0), listOf(1.0, 1.0, 1.0)) } ?: FloatArray(0),
            uvs = uvDomain?.let {
                spread(f["TexCoord0"] as ByteArray, it["Min"] as List<*>, it["Max"] as List<*>)
            } ?: FloatArray(0),
            indices = u16(f["TriangleList"] as ByteArray).let { v -> ShortArray(v.size) { v[it].toShort() } },
        )
    }

    /** U16 values spread over min..max, component by component. */
    private fun spread(bytes: ByteArray, min: List<*>, max: List<*>): FloatArray {
        val v = u16(bytes)
        return FloatArray(v.size) { i ->
            val lo = (min[i % min.size] as Number).toFloat()
            val hi = (max[i % max.size] as Number).toFloat()
            lo + v[i] / 65535f * (hi - lo)
        }
    }

    private fun u16(bytes: ByteArray): IntArray {
        val b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        return IntArray(bytes.size / 2) { b.short.toInt() and 0xFFFF }
    }

    companion object {
        private val LOD_KEYS = listOf("high_lod", "medium_lod", "low_lod", "lowest_lod")
    }
}
