/*
 * Holds the fields parsed from one object update and derives values from them on demand. The world
 * position comes from regionHandle, which packs the region's X offset in its upper 32 bits and its
 * Y offset in its lower 32 bits; the local position is added to these. getSculptInfo walks the
 * extraParams type-length-value records to find the sculpt record. getMeshAssetId builds on it to
 * report mesh prims only.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.types.LLColor4
import com.torsanix.protocol.types.LLQuaternion
import com.torsanix.protocol.types.LLVector3
import com.torsanix.protocol.types.LLVector3d
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * Parsed object update data
 */
data class ObjectUpdateData(
    val localId: Int,
    val fullId: UUID,
    val parentId: Int = 0,
    val position: LLVector3 = LLVector3.zero(),
    val rotation: LLQuaternion = LLQuaternion.identity(),
    val velocity: LLVector3 = LLVector3.zero(),
    val scale: LLVector3 = LLVector3(1f, 1f, 1f),
    val pcode: Int = 0x09,
    val material: Int = 0,
    val clickAction: Int = 0,
    val updateFlags: Int = 0,
    val textureEntry: ByteArray = ByteArray(0),
    val hoverText: String = "",
    val hoverTextColor: LLColor4 = LLColor4.white(),
    val mediaUrl: String = "",
    val soundId: UUID? = null,
    val ownerId: UUID? = null,
    val soundGain: Float = 0f,
    val soundFlags: Int = 0,
    val soundRadius: Float = 0f,
    val jointType: Int = 0,
    val jointPivot: LLVector3 = LLVector3.zero(),
    val jointAxisOrAnchor: LLVector3 = LLVector3.zero(),
    val nameValue: String = "",  // Name=Value string
    val regionHandle: Long = 0,  // Region handle for global position calculation
    val extraParams: ByteArray = ByteArray(0),  // Extra params TLV data (contains sculpt info)
    val shapeParams: PrimShapeParams = PrimShapeParams.DEFAULT
) {
    /**
     * Calculate global X position from position + region handle
     *
     * The region handle contains the region offset in world coordinates:
     * - Upper 32 bits: X offset (meters): regionHandle >> 32
     * - Lower 32 bits: Y offset (meters): regionHandle & 0xFFFFFFFF
     *
     * Global position = regionOffset + localPosition
     */
    val globalX: Double
        get() {
            // The mask clears bits that an arithmetic shift of a negative handle would fill in, so
            // regionX is always treated as unsigned. For example, handle (256000 shl 32) or 512000
            // with position.x 10 gives 256010.0.
            val regionX = (regionHandle shr 32) and 0xFFFFFFFFL
            return regionX.toDouble() + position.x
        }

    /**
     * Calculate global Y position from position + region handle
     */
    val globalY: Double
        get() {
            // Keeps only the low 32 bits as an unsigned offset; for the same example handle,
            // regionY is 512000.
            val regionY = regionHandle and 0xFFFFFFFFL
            return regionY.toDouble() + position.y
        }

    /**
     * Get full global position
     */
    val globalPosition: LLVector3d
        get() = LLVector3d(globalX, globalY, position.z.toDouble())

    /**
     * Extract sculpt info from ExtraParams TLV data
     * Returns the sculpt info or null if not a sculpt
     */
    fun getSculptInfo(): SculptInfo? {
        if (extraParams.isEmpty()) return null

        // Any read past the end of the buffer throws, the catch swallows it, and the method falls
        // through to return null.
        try {
            val buffer = ByteBuffer.wrap(extraParams).order(ByteOrder.LITTLE_ENDIAN)
            // The leading byte is read unsigned, so between 0 and 255 records are expected.
            val count = buffer.get().toInt() and 0xFF  // Number of extra params

            for (i in 0 until count) {
                // Each record header takes 6 bytes, a 2-byte type and a 4-byte size, so fewer
                // bytes left means no further record can be read.
                if (buffer.remaining() < 6) break

                val paramType = buffer.short.toInt() and 0xFFFF  // Already little-endian
                val paramSize = buffer.int  // Already little-endian

                // Stops when the declared size runs past the end of the data.
                if (buffer.remaining() < paramSize) break

                // Check for Sculpt params (type 48 = 0x30)
                if (paramType == 0x30 && paramSize >= 17) {
                    // Read sculpt texture UUID (16 bytes) - big-endian UUID
                    val uuidBytes = ByteArray(16)
                    // The UUID bytes are copied out raw and decoded separately in big-endian
                    // order, unlike the little-endian header fields.
                    buffer.get(uuidBytes)

                    // Read sculpt type (1 byte)
                    val sculptType = buffer.get().toInt() and 0xFF

                    // Convert UUID bytes to a single UUID object (UUIDs are big-endian)
                    val uuidBuffer = ByteBuffer.wrap(uuidBytes).order(ByteOrder.BIG_ENDIAN)
                    // The first 8 bytes form the most significant half of the UUID and the next 8
                    // form the least significant half.
                    val high = uuidBuffer.long
                    val low = uuidBuffer.long
                    val sculptUuid = UUID(high, low)

                    return SculptInfo(
                        sculptId = sculptUuid,
                        sculptType = sculptType
                    )
                } else {
                    // Skip unknown param
                    if (buffer.remaining() >= paramSize) {
                        // Moves past the record's payload so that the next header lines up.
                        buffer.position(buffer.position() + paramSize)
                    }
                }
            }
        } catch (e: Exception) {
            // Parsing error - return null
        }

        // Reached when no sculpt record is present, when the data is truncated, or after an
        // exception.
        return null
    }

    /**
     * Validate and extract mesh asset ID from sculpt data
     * Returns the asset UUID if this is a mesh prim (sculpt type 5, flags aside), null otherwise
     */
    fun getMeshAssetId(): UUID? {
        val sculptInfo = getSculptInfo()
        // The safe call makes a null sculptInfo compare unequal to 5, which lets sculptInfo be
        // smart-cast to non-null on the next line. The low 3 bits hold the type; 0x40 and 0x80
        // are the invert and mirror flags.
        return if (sculptInfo?.sculptType?.and(0x07) == 5) {
            sculptInfo.sculptId
        } else {
            null
        }
    }

    data class SculptInfo(
        val sculptId: UUID,   // Sculpt texture UUID (or mesh asset UUID if sculptType == 5)
        val sculptType: Int   // 5 = mesh
    )
}
