/*
 * Decodes binary simulator message packets: header helpers pull the sequence number, the
 * variable-length message id and the payload out of a raw packet, and parse functions turn a
 * payload into typed data objects. extractMessageId and extractPayload both find the id from the
 * same header bytes, so they can be applied to one raw packet in either order. Most public parse
 * functions forward to ObjectMessageParsers, AvatarMessageParsers, ChatMessageParsers or
 * MessageParserRegistry, while RegionHandshake is decoded here. Block decoders read a ByteBuffer
 * strictly in field order, so every discarded read keeps later fields aligned, and malformed input
 * is logged and turned into null rather than thrown.
 */
package com.torsanix.protocol.messages

import android.util.Log
import com.torsanix.protocol.types.LLColor4
import com.torsanix.protocol.types.LLQuaternion
import com.torsanix.protocol.types.LLVector3
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

object MessageParser {
    const val TAG = "MessageParser"

    /** Minimum accepted payload size for RegionHandshake. */
    const val REGION_HANDSHAKE_MIN_BYTES = 189

    /** Fixed header size: Flags(1) + Sequence(4) + Extra(1). */
    private const val PACKET_HEADER_SIZE = 6

    /**
     * Returns the bytes after the message id, or null when the packet ends before the id is
     * complete. The id takes one, two or four bytes depending on how many leading 0xFF bytes it
     * has, so the payload start moves with it.
     */
    fun extractPayload(rawPacket: ByteArray): ByteArray? {
        // The header plus at least one id byte means seven bytes at minimum.
        if (rawPacket.size < PACKET_HEADER_SIZE + 1) {
            Log.w(TAG, "Packet too small to contain header: ${rawPacket.size} bytes")
            return null
        }

        // Masking with 0xFF turns the extra-header count into 0..255, so a byte such as 0x80 skips
        // 128 bytes instead of going negative.
        val extraHeaderLen = rawPacket[5].toInt() and 0xFF
        val msgIdOffset = PACKET_HEADER_SIZE + extraHeaderLen
        val payloadOffset = msgIdOffset + 1

        // payloadOffset equal to the size passes, and copyOfRange then yields an empty payload.
        if (payloadOffset > rawPacket.size) {
            Log.w(
                TAG,
                "Packet truncated past extra header (size=${rawPacket.size}, extra=$extraHeaderLen)"
            )
            return null
        }

        val msgByte0 = rawPacket[msgIdOffset].toInt() and 0xFF
        // One-byte id: with no extra header and byte 6 equal to 0x0A, the payload starts at index
        // 7.
        if (msgByte0 != 0xFF) {
            return rawPacket.copyOfRange(payloadOffset, rawPacket.size)
        }

        if (rawPacket.size < msgIdOffset + 2) {
            Log.w(TAG, "Packet truncated at medium frequency check")
            return null
        }

        val msgByte1 = rawPacket[msgIdOffset + 1].toInt() and 0xFF
        // Two-byte id: with bytes 6 and 7 equal to FF 05, the payload starts at index 8.
        if (msgByte1 != 0xFF) {
            return rawPacket.copyOfRange(msgIdOffset + 2, rawPacket.size)
        }

        if (rawPacket.size < msgIdOffset + 4) {
            Log.w(TAG, "Packet truncated at low frequency check")
            return null
        }
        // Four-byte id: with FF FF 00 01 at index 6, the payload starts at index 10.
        return rawPacket.copyOfRange(msgIdOffset + 4, rawPacket.size)
    }

    /**
     * Returns Int.MIN_VALUE when the packet is too short to hold the whole id. None of the three
     * decoding branches can produce that value, so it cannot collide with a real id.
     */
    fun extractMessageId(rawPacket: ByteArray): Int {
        if (rawPacket.size < PACKET_HEADER_SIZE) return Int.MIN_VALUE

        val extraHeaderLen = rawPacket[5].toInt() and 0xFF
        val msgIdOffset = PACKET_HEADER_SIZE + extraHeaderLen

        if (msgIdOffset >= rawPacket.size) return Int.MIN_VALUE

        val msgByte0 = rawPacket[msgIdOffset]
        // One-byte id: the byte is returned through toInt, so 0x0A gives 10.
        if (msgByte0 != 0xFF.toByte()) return msgByte0.toInt()

        if (msgIdOffset + 1 >= rawPacket.size) return Int.MIN_VALUE
        val msgByte1 = rawPacket[msgIdOffset + 1]
        // Two-byte id: the second byte is ORed into 0xFF00, so FF 05 gives 0xFF05, which is 65285.
        if (msgByte1 != 0xFF.toByte()) return (0xFF00 or msgByte1.toInt())

        if (msgIdOffset + 3 >= rawPacket.size) return Int.MIN_VALUE
        val hi = rawPacket[msgIdOffset + 2].toInt() and 0xFF
        val lo = rawPacket[msgIdOffset + 3].toInt() and 0xFF
        // The two trailing bytes form a big-endian 16-bit number, and ORing with 0xFFFF.inv()
        // always sets the top 16 bits. For example, FF FF 00 01 gives 0xFFFF0001, which is -65535.
        return (hi shl 8 or lo).toShort().toInt() or 0xFFFF.inv()
    }

    /**
     * Reads bytes 1 through 4 as a big-endian unsigned 32-bit value packed into an Int. For
     * example, 00 00 01 02 gives 258.
     */
    fun extractSequenceNumber(rawPacket: ByteArray): Int {
        // Packets shorter than five bytes yield -1, since 0xFFFFFFFF.toInt() is all bits set.
        if (rawPacket.size < 5) return 0xFFFFFFFF.toInt()
        val seq = ((rawPacket[1].toInt() and 0xFF) shl 24) or
                ((rawPacket[2].toInt() and 0xFF) shl 16) or
                ((rawPacket[3].toInt() and 0xFF) shl 8) or
                (rawPacket[4].toInt() and 0xFF)
        return seq
    }

    /**
     * Hands the payload to MessageParserRegistry and returns its result untyped, so callers must
     * check the runtime type themselves.
     */
    fun parseByMessageId(messageId: Int, payload: ByteArray): Any? {
        return MessageParserRegistry.parse(messageId, payload)
    }

    fun parseObjectUpdate(data: ByteArray): List<ObjectUpdateData> {
        return ObjectMessageParsers.parseObjectUpdate(data)
    }

    /**
     * Decodes one full object block starting at the buffer's current position and advances the
     * buffer past every field it touches. Any exception, such as a buffer underflow on a truncated
     * block, is logged and yields null, and the buffer is left wherever reading stopped.
     */
    private fun parseObjectBlock(buf: ByteBuffer, regionHandle: Long): ObjectUpdateData? {
        try {
            val localId = buf.int
            buf.get()
            val fullIdBytes = ByteArray(16); buf.get(fullIdBytes)
            val fullId = bytesToUUID(fullIdBytes)

            buf.int
            val pathCurve = buf.get().toInt() and 0xFF
            val profileCurve = buf.get().toInt() and 0xFF
            val pathCut = buf.get().toInt() and 0xFF

            val posBytes = ByteArray(12); buf.get(posBytes)
            val position = LLVector3.fromBytes(posBytes)

            val omLen = buf.get().toInt() and 0xFF
            val omData = ByteArray(omLen); buf.get(omData)

            var scale = LLVector3.zero()
            var rotation = LLQuaternion.identity()
            var angularVel = LLVector3.zero()

            // The length of omData picks the encoding. For example, 76 bytes takes the float
            // branch with rotation at offset 36, 40 bytes takes the terse branch with rotation at
            // offset 24, and anything under 32 keeps the zero and identity defaults.
            if (omLen >= 60) {
                scale = LLVector3.fromBytes(omData, 0)
                angularVel = LLVector3.fromBytes(omData, 12)
                rotation = LLQuaternion.fromBytes(omData, 36)
            } else if (omLen >= 32) {
                scale = LLVector3.fromTerse(omData, 0, 256f)
                angularVel = LLVector3.fromTerse(omData, 6, 256f)
                rotation = LLQuaternion.fromTerse(omData, 24)
            }

            val namevalueLen = buf.int
            val updateFlags = buf.int
            // These reads are discarded, but each one must stay so that later fields begin at the
            // right offset.
            buf.get()
            buf.get()
            buf.short
            buf.short
            buf.get()
            buf.get()
            buf.get()
            buf.get()
            buf.get()
            buf.get()
            buf.get()
            buf.get()
            buf.get()
            buf.get()
            buf.get()
            buf.short
            buf.short
            buf.short

            // Masking with 0xFFFF keeps 16-bit lengths unsigned, so a prefix of 0x8000 allocates
            // 32768 bytes rather than failing on a negative size.
            val treeDataObj1 = ByteArray(buf.short.toInt() and 0xFFFF); buf.get(treeDataObj1)
            val scratchLen1 = buf.get().toInt() and 0xFF
            buf.get(ByteArray(scratchLen1))
            val texEntry = ByteArray(buf.short.toInt() and 0xFFFF); buf.get(texEntry)
            val textureEntry = String(texEntry, Charsets.UTF_8)
            val textAnim =
                ByteArray(buf
                    .short
                    .toInt() and 0xFFFF); buf.get(textAnim)
            val tAnimLen = buf.get().toInt() and 0xFF
            val textureAnim =
                if (tAnimLen > 0) {
                    val animBytes = ByteArray(tAnimLen)
                    buf.get(animBytes)
                    val asStr = String(animBytes, Charsets.UTF_8)
                    asStr
                } else {
                    ""
                }
            val textColorBytes =
                ByteArray(4)
                    .also { buf.get(it) }
            val textColor = LLColor4.fromBytes(textColorBytes)
            val textLen = buf.get().toInt() and 0xFF
            val text =
                if (textLen > 0) {
                    val textBytes = ByteArray(textLen)
                    buf.get(textBytes)
                    val asStr = String(textBytes, Charsets.UTF_8)
                    asStr
                } else {
                    ""
                }
            // The inner buf.get() runs first and supplies a one-byte length. The outer call then
            // consumes and discards that many bytes.
            buf.get(ByteArray(buf.get().toInt() and 0xFF))
            val psBlockLen = buf.get().toInt() and 0xFF
            val particleData = ByteArray(psBlockLen).also { buf.get(it) }
            val extraParams =
                ByteArray(16)
                    .also { buf.get(it) }
            // Both 16-byte fields go through bytesToUUID, so they are read big-endian like every
            // other UUID in this object.
            val soundId = bytesToUUID(extraParams)
            val nameValue = ByteArray(16).also { buf.get(it) }
            val ownerIdUUID = bytesToUUID(nameValue)
            val objDensity = buf.float
            val soundFlags = buf.get().toInt() and 0xFF
            val radius = buf.float
            val jointType = buf.get().toInt() and 0xFF
            val ownerId =
                ByteArray(12)
                    .also { buf.get(it) }
                    .let { LLVector3.fromBytes(it) }
            val jointAxis =
                ByteArray(12)
                    .also { buf.get(it) }
                    .let { LLVector3.fromBytes(it) }

            // The arguments are positional, so their order must follow ObjectUpdateData's
            // constructor exactly.
            return ObjectUpdateData(
                localId,
                fullId,
                namevalueLen,
                scale,
                rotation,
                angularVel,
                position,
                pathCurve,
                profileCurve,
                pathCut,
                updateFlags,
                treeDataObj1,
                textureAnim,
                textColor,
                text,
                soundId,
                ownerIdUUID,
                objDensity,
                soundFlags,
                radius,
                jointType,
                ownerId,
                jointAxis,
                textureEntry,
                regionHandle,
                particleData
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse object block", e)
            return null
        }
    }

    fun parseObjectUpdateCompressed(data: ByteArray): List<ObjectUpdateData> {
        return ObjectMessageParsers.parseObjectUpdateCompressed(data)
    }

    /**
     * Reads the update flags and a 16-bit unsigned length, copies that many bytes, and decodes the
     * fields from a separate buffer over the copy.
     */
    private fun parseCompressedBlock(buf: ByteBuffer, regionHandle: Long): ObjectUpdateData? {
        try {
            val updateFlags = buf.int
            val compressedLen = buf.short.toInt() and 0xFFFF
            val compressedData = ByteArray(compressedLen).also { buf.get(it) }

            // Once the block has been copied out, the outer buffer already sits past it. A failure
            // while reading sBuf therefore leaves the outer buffer at the start of the next block.
            val sBuf = ByteBuffer.wrap(compressedData).order(MESSAGE_BYTE_ORDER)
            val fullIdBytes = ByteArray(16); sBuf.get(fullIdBytes)
            val fullId = bytesToUUID(fullIdBytes)
            val localId = sBuf.int

            val pcode = sBuf.get().toInt() and 0xFF
            // The byte here and the int on the next line are read and dropped to keep the
            // following fields aligned.
            sBuf.get()

            sBuf.int
            val material = sBuf.get().toInt() and 0xFF
            val reserved2 = sBuf.get().toInt() and 0xFF

            val posBytes = ByteArray(12).also { sBuf.get(it) }
            val position = LLVector3.fromBytes(posBytes)
            val omLen = ByteArray(12).also { sBuf.get(it) }
            val scale = LLVector3.fromBytes(omLen)
            val omData = ByteArray(12).also { sBuf.get(it) }
            val rotation = LLQuaternion.fromBytes(omData)

            val scratchLen = sBuf.int

            // Bit 0 of the flags word marks a trailing UUID
            val omTextureEntry: UUID? =
                if ((scratchLen and 0x1) != 0) {
                    ByteArray(16)
                        .also { sBuf.get(it) }
                        .let {
                            bytesToUUID(it)
                        }
                } else {
                    null
                }

            // pcode, material and reserved2 take the three slots that parseObjectBlock fills with
            // pathCurve, profileCurve and pathCut. Named arguments set the last three values, and
            // any parameters not passed take their defaults.
            return ObjectUpdateData(
                localId,
                fullId,
                0,
                scale,
                rotation,
                LLVector3.zero(),
                position,
                pcode,
                material,
                reserved2,
                updateFlags,
                ByteArray(0),
                "",
                LLColor4.white(),
                "",
                ownerId = omTextureEntry,
                namevalue = "",
                regionHandle = regionHandle
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse compressed block", e)
            return null
        }
    }

    /**
     * Parse ImprovedTerseObjectUpdate message.
     *
     * [regionSizeY] defaults to [regionSizeX].
     *
     * @return List of TerseUpdateData results
     */
    fun parseTerseObjectUpdate(data: ByteArray, regionSizeX: Float = 256f, regionSizeY: Float = regionSizeX): List<TerseUpdateData> {
        return ObjectMessageParsers.parseTerseObjectUpdate(data, regionSizeX, regionSizeY)
    }

    /**
     * Decodes one terse update from a standalone block. Blocks under 30 bytes yield null.
     */
    private fun parseTerseBlock(data: ByteArray, regionSizeX: Float = 256f, regionSizeY: Float = regionSizeX): TerseUpdateData? {
        if (data.size < 30) return null

        // The wrap starts at index 0, so the buffer position always equals the array index. That
        // is what lets buf.position() serve as the offset given to fromTerse.
        val buf = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)
        val localId = buf.int
        val state = buf.get().toInt() and 0xFF
        val isSitting = (state and 0x01) != 0

        // Skip the four floats that follow when the flag is set and the block is long enough
        if (isSitting && data.size >= 46) {
            buf.float
            buf.float
            buf.float
            buf.float
        }

        val position = LLVector3.fromTerse(data, buf.position(), regionSizeX, regionSizeY)
        // fromTerse reads the array directly, so the buffer has to be moved past the six bytes by
        // hand.
        buf.position(buf.position() + 6)

        val velocity = LLVector3.fromTerse(data, buf.position(), regionSizeX, regionSizeY)
        buf.position(buf.position() + 6)

        val acceleration = LLVector3.fromTerse(data, buf.position(), regionSizeX, regionSizeY)
        buf.position(buf.position() + 6)

        val quat = LLQuaternion.fromTerse(data, buf.position())
        buf.position(buf.position() + 8)

        // Without the four floats, the fields start at offsets 5, 11, 17 and 23, and the angular
        // velocity at 31 is read only when the block has at least 37 bytes. With the four floats
        // and at least 46 bytes, everything shifts by 16 bytes, so the angular velocity sits at
        // 47.
        val angularVelocity = if (buf.remaining() >= 6) {
            LLVector3.fromTerse(data, buf.position(), regionSizeX, regionSizeY)
        } else LLVector3.zero()

        return TerseUpdateData(
            localId = localId,
            isSitting = isSitting,
            position = position,
            velocity = velocity,
            acceleration = acceleration,
            quaternionX = quat,
            angularVelocity = angularVelocity
        )
    }

    fun parseAvatarAnimation(data: ByteArray): AvatarAnimationData {
        return AvatarMessageParsers.parseAvatarAnimation(data)
    }

    fun parseChatFromSimulator(data: ByteArray): ChatData {
        return ChatMessageParsers.parseChatFromSimulator(data)
    }

    /**
     * Parse `RegionHandshake` payload.
     */
    fun parseRegionHandshake(data: ByteArray): RegionHandshakeData? {
        // Payloads below the minimum are rejected before any read. A payload that passes this
        // check but runs out later raises an exception, which the catch below turns into null.
        if (data.size < REGION_HANDSHAKE_MIN_BYTES) {
            Log.w(
                TAG,
                "RegionHandshake payload too short: ${data.size} bytes (min=$REGION_HANDSHAKE_MIN_BYTES)"
            )
            return null
        }

        val buf = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)
        try {
            val regionFlags = buf.int
            val simAccess = buf.get().toInt() and 0xFF
            val simNameLen = buf.get().toInt() and 0xFF
            val simNameBytes = ByteArray(simNameLen).also { buf.get(it) }
            // Trim trailing NUL bytes, then surrounding whitespace.
            val simName = String(simNameBytes, Charsets.UTF_8).trimEnd('\u0000').trim()
            // For example, a name of "  " followed by NUL bytes trims to empty, and the payload is
            // rejected.
            if (simName.isEmpty()) {
                Log.w(TAG, "RegionHandshake payload rejected: empty SimName")
                return null
            }
            val cacheIdBytes = ByteArray(16).also { buf.get(it) }
            val cacheId = bytesToUUID(cacheIdBytes)
            // Any nonzero byte counts as true, not only 1.
            val isEstateManager = buf.get().toInt() != 0
            val waterHeight = buf.float
            val billableFactor = buf.float
            val simOwnerBytes = ByteArray(16).also { buf.get(it) }
            val simOwnerId = bytesToUUID(simOwnerBytes)

            val textureIds = mutableListOf<UUID>()
            // 4 texture IDs
            repeat(4) {
                val bytes = ByteArray(16).also { buf.get(it) }
                textureIds.add(bytesToUUID(bytes))
            }
            // 4 further texture IDs
            val detailIds = mutableListOf<UUID>()
            repeat(4) {
                val bytes = ByteArray(16).also { buf.get(it) }
                detailIds.add(bytesToUUID(bytes))
            }
            // The four first IDs come before the four further IDs in the combined list.
            val allTextureIds = textureIds + detailIds

            // 4 × StartHeight (Float32)
            val startHeights = mutableListOf<Float>()
            repeat(4) { startHeights.add(buf.float) }
            // 4 × HeightRange (Float32)
            val heightRanges = mutableListOf<Float>()
            repeat(4) { heightRanges.add(buf.float) }

            // Optional trailing UUID.
            var regionExtraTexId: UUID? = null
            // Each optional section below is read only when enough bytes remain, and sections are
            // read in order, so a shorter payload simply leaves the later values null or at their
            // defaults.
            if (buf.remaining() >= 16) {
                val regionExtraBytes = ByteArray(16).also { buf.get(it) }
                regionExtraTexId = bytesToUUID(regionExtraBytes)
            }

            // Optional two ints followed by up to three length-prefixed strings.
            var regionSizeX: Int? = null
            var regionSizeY: Int? = null
            var simName2: String? = null
            var regionNameSmall: String? = null
            var estateName: String? = null
            // Eleven bytes covers the two ints plus one length byte for each of the three strings.
            if (buf.remaining() >= 11) {
                regionSizeX = buf.int
                regionSizeY = buf.int
                if (buf.remaining() >= 1) {
                    // The length byte is consumed even when too few bytes remain for the string,
                    // and the string then stays null.
                    val n = buf.get().toInt() and 0xFF
                    if (buf.remaining() >= n) {
                        simName2 = ByteArray(n).also { buf.get(it) }.let {
                            String(it, Charsets.UTF_8).trimEnd('\u0000')
                        }
                    }
                }
                if (buf.remaining() >= 1) {
                    val n = buf.get().toInt() and 0xFF
                    if (buf.remaining() >= n) {
                        regionNameSmall = ByteArray(n).also { buf.get(it) }.let {
                            String(it, Charsets.UTF_8).trimEnd('\u0000')
                        }
                    }
                }
                if (buf.remaining() >= 1) {
                    val n = buf.get().toInt() and 0xFF
                    if (buf.remaining() >= n) {
                        estateName = ByteArray(n).also { buf.get(it) }.let {
                            String(it, Charsets.UTF_8).trimEnd('\u0000')
                        }
                    }
                }
            }

            // Optional block: non-zero count byte followed by two 64-bit values.
            var estateId: Long? = null
            var parentEstateId: Long? = null
            // Short-circuit order matters here: the count byte is consumed whenever one byte
            // remains, even if it is zero or fewer than 16 bytes follow. In those cases both IDs
            // stay null.
            if (buf.remaining() >= 1 && (buf.get().toInt() and 0xFF) > 0 && buf.remaining() >= 16) {
                estateId = buf.long
                parentEstateId = buf.long
            }

            // Optional trailing size pair; falls back to 256 when absent or non-positive.
            var sizeX = 256
            var sizeY = 256
            if (buf.remaining() >= 8) {
                sizeX = buf.int
                sizeY = buf.int
                // Both sizes are reset together, so a pair such as 512 and 0 becomes 256 and 256.
                if (sizeX <= 0 || sizeY <= 0) {
                    sizeX = 256
                    sizeY = 256
                }
            }

            return RegionHandshakeData(
                regionFlags,
                simAccess,
                simName,
                cacheId,
                isEstateManager,
                waterHeight,
                billableFactor,
                simOwnerId,
                allTextureIds,
                startHeights,
                heightRanges,
                regionExtraTexId,
                regionSizeX,
                regionSizeY,
                simName2,
                regionNameSmall,
                estateName,
                estateId,
                parentEstateId,
                sizeX,
                sizeY
            )
        } catch (e: Exception) {
            // This covers buffer underflows from truncated payloads, so callers receive null
            // instead of an exception.
            Log.e(TAG, "Failed to parse RegionHandshake", e)
            return null
        }
    }

    /**
     * Reads the first eight bytes as the most significant bits and the next eight as the least,
     * both big-endian. Fewer than 16 bytes throws a buffer underflow.
     */
    private fun bytesToUUID(bytes: ByteArray): UUID {
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
        return UUID(buf.long, buf.long)
    }
}
