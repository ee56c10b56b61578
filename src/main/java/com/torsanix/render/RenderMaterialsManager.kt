/*
 * Render materials (normal and specular maps and their parameters) by material id, from the
 * region's RenderMaterials capability: the ids not held yet are POSTed as {Zipped: zlib of a binary
 * LLSD list of the 16-byte ids}; the answer's Zipped list of {ID, Material} fills the cache.
 */
package com.torsanix.render

import calvozo.llsd.LLSD
import calvozo.llsd.LLSDBinaryParser
import calvozo.llsd.LLSDBinarySerializer
import com.torsanix.network.CapabilityManager
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.DeflaterOutputStream
import java.util.zip.InflaterInputStream

class RenderMaterialsManager(private val capabilities: CapabilityManager) {
    private val materials = ConcurrentHashMap<UUID, Map<*, *>>()

    fun getMaterial(id: UUID): Map<*, *>? = materials[id]

    suspend fun prefetchMaterials(ids: List<UUID>) {
        val missing = ids.filter { !materials.containsKey(it) }.ifEmpty { return }
        val cap = capabilities.awaitCapability("RenderMaterials") ?: return
        val ask = missing.map {
            ByteBuffer.allocate(16).putLong(it.mostSignificantBits).putLong(it.leastSignificantBits).array()
        }
        val answer = capabilities.postLLSD(cap, mapOf("Zipped" to zip(ask))) as? Map<*, *> ?: return
        val zipped = answer["Zipped"] as? ByteArray ?: return
        for (
            entry in LLSDBinaryParser().parse(InflaterInputStream(zipped.inputStream())).content as? List<*> ?: return
        ) {
            val m = entry as? Map<*, *> ?: continue
            val id = (m["ID"] as? ByteArray)?.takeIf { it.size == 16 }
                ?.let { ByteBuffer.wrap(it).run { UUID(long, long) } } ?: continue
            (m["Material"] as? Map<*, *>)?.let { materials[id] = it }
        }
    }

    private fun zip(content: Any): ByteArray =
        ByteArrayOutputStream().also { out ->
            DeflaterOutputStream(out).use { LLSDBinarySerializer().serialize(LLSD(content), it) }
        }.toByteArray()
}
