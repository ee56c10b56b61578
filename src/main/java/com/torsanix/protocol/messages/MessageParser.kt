/*
 * Decodes binary simulator message packets: header helpers pull the sequence number, the
 * variable-length message id and the payload out of a raw packet, and parse functions turn a
 * payload into typed data objects. extractMessageId and extractPayload both find the id from the
 * same header bytes, after cutting off appended ACKs and expanding a zerocoded body, so they can be
 * applied to one raw packet in either order. Several parse functions forward to
 * ObjectMessageParsers, AvatarMessageParsers, ChatMessageParsers, TeleportMessageParsers or
 * MessageParserRegistry, while RegionHandshake and the other messages are decoded here. Block
 * decoders read a ByteBuffer strictly in field order, so every discarded read keeps later fields
 * aligned, and malformed input is logged and turned into null rather than thrown.
 */
package com.torsanix.protocol.messages

import android.util.Log
import com.torsanix.protocol.generated.GeneratedProtocolCatalog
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
    fun extractPayload(raw: ByteArray): ByteArray? {
        val rawPacket = unpack(raw)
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
    fun extractMessageId(raw: ByteArray): Int {
        val rawPacket = unpack(raw)
        if (rawPacket.size < PACKET_HEADER_SIZE) return Int.MIN_VALUE

        val extraHeaderLen = rawPacket[5].toInt() and 0xFF
        val msgIdOffset = PACKET_HEADER_SIZE + extraHeaderLen

        if (msgIdOffset >= rawPacket.size) return Int.MIN_VALUE

        val msgByte0 = rawPacket[msgIdOffset]
        // One-byte id: the byte is returned unsigned, so 0x0A gives 10 and 0x80 gives 128.
        if (msgByte0 != 0xFF.toByte()) return msgByte0.toInt() and 0xFF

        if (msgIdOffset + 1 >= rawPacket.size) return Int.MIN_VALUE
        val msgByte1 = rawPacket[msgIdOffset + 1]
        // Two-byte id: the unsigned second byte is ORed into 0xFF00, so FF 05 gives 0xFF05, which is
        // 65285, and FF 85 gives 0xFF85.
        if (msgByte1 != 0xFF.toByte()) return (0xFF00 or (msgByte1.toInt() and 0xFF))

        if (msgIdOffset + 3 >= rawPacket.size) return Int.MIN_VALUE
        val hi = rawPacket[msgIdOffset + 2].toInt() and 0xFF
        val lo = rawPacket[msgIdOffset + 3].toInt() and 0xFF
        // The two trailing bytes form a big-endian 16-bit number, and ORing with 0xFFFF.inv()
        // always sets the top 16 bits. For example, FF FF 00 01 gives 0xFFFF0001, which is -65535.
        return (hi shl 8 or lo).toShort().toInt() or 0xFFFF.inv()
    }

    /**
     * The packet without its appended ACKs (flag 0x10: U32 ids and a count byte at the end) and,
     * when zerocoded (flag 0x80), with the bytes after the header expanded.
     */
    private fun unpack(raw: ByteArray): ByteArray {
        if (raw.size < PACKET_HEADER_SIZE) return raw
        val flags = raw[0].toInt() and 0xFF
        var end = raw.size
        if (flags and 0x10 != 0) end = (end - 1 - (raw[end - 1].toInt() and 0xFF) * 4).coerceAtLeast(0)
        val bodyStart = PACKET_HEADER_SIZE + (raw[5].toInt() and 0xFF)
        if (flags and 0x80 == 0 || bodyStart > end) return raw.copyOf(end)
        return raw.copyOf(bodyStart) + GeneratedProtocolCatalog.decompressZerocoded(raw.copyOfRange(bodyStart, end))
    }

    /**
     * Reads bytes 1 through 4 as a big-endian unsigned 32-bit value packed into an Int. For
     * example, 00 00 01 02 gives 258.
     */
    fun extractSequenceNumber(rawPacket: ByteArray): Int {
        // Packets shorter than five bytes yield -1, since 0xFFFFFFFF.toInt() is all bits set.
        if (rawPacket.size < 5) return 0xFFFFFFFF.toInt()
        return ((rawPacket[1].toInt() and 0xFF) shl 24) or
                ((rawPacket[2].toInt() and 0xFF) shl 16) or
                ((rawPacket[3].toInt() and 0xFF) shl 8) or
                (rawPacket[4].toInt() and 0xFF)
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
    internal fun parseObjectBlock(buf: ByteBuffer, regionHandle: Long): ObjectUpdateData? {
        try {
            val localId = buf.int
            buf.get()
            val fullIdBytes = ByteArray(16); buf.get(fullIdBytes)
            val fullId = bytesToUUID(fullIdBytes)

            buf.int
            val pcode = buf.get().toInt() and 0xFF
            val material = buf.get().toInt() and 0xFF
            val clickAction = buf.get().toInt() and 0xFF

            val scaleBytes = ByteArray(12); buf.get(scaleBytes)
            val scale = LLVector3.fromBytes(scaleBytes)

            val objectDataLen = buf.get().toInt() and 0xFF
            val objectData = ByteArray(objectDataLen); buf.get(objectData)

            var position = LLVector3.zero()
            var rotation = LLQuaternion.identity()
            var velocity = LLVector3.zero()

            // The length of objectData picks the encoding. Avatars (76 and 48 bytes) lead with a 16-byte
            // collision plane. For example, 60 bytes takes the float branch with rotation at offset
            // 36, 32 bytes takes the terse branch with rotation at offset 18, and anything under 32
            // keeps the zero and identity defaults.
            val cp = if (objectDataLen == 76 || objectDataLen == 48) 16 else 0
            if (objectDataLen >= 60) {
                position = LLVector3.fromBytes(objectData, cp)
                velocity = LLVector3.fromBytes(objectData, cp + 12)
                rotation = LLQuaternion.fromBytes(objectData, cp + 36)
            } else if (objectDataLen >= 32) {
                position = LLVector3.fromTerse(objectData, cp, 256f)
                velocity = LLVector3.fromTerse(objectData, cp + 6, 256f)
                rotation = LLQuaternion.fromTerse(objectData, cp + 18)
            }

            val parentId = buf.int
            val updateFlags = buf.int
            // PathCurve and ProfileCurve give the shape. The other reads are discarded, but each one
            // must stay so that later fields begin at the right offset.
            val shapePathCurve = buf.get().toInt() and 0xFF
            val shapeProfileCurve = buf.get().toInt() and 0xFF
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
            val textureEntry = ByteArray(buf.short.toInt() and 0xFFFF); buf.get(textureEntry)
            val textureAnimLen = buf.get().toInt() and 0xFF
            buf.get(ByteArray(textureAnimLen))
            val nameValueBytes = ByteArray(buf.short.toInt() and 0xFFFF); buf.get(nameValueBytes)
            val nameValue = String(nameValueBytes, Charsets.UTF_8)
            val data =
                ByteArray(buf
                    .short
                    .toInt() and 0xFFFF); buf.get(data)
            val textLen = buf.get().toInt() and 0xFF
            val text =
                if (textLen > 0) {
                    val textBytes = ByteArray(textLen)
                    buf.get(textBytes)
                    String(textBytes, Charsets.UTF_8)
                } else {
                    ""
                }
            val textColorBytes =
                ByteArray(4)
                    .also { buf.get(it) }
            val textColor = LLColor4.fromBytes(textColorBytes)
            val mediaUrlLen = buf.get().toInt() and 0xFF
            val mediaUrl =
                if (mediaUrlLen > 0) {
                    val mediaUrlBytes = ByteArray(mediaUrlLen)
                    buf.get(mediaUrlBytes)
                    String(mediaUrlBytes, Charsets.UTF_8)
                } else {
                    ""
                }
            // The inner buf.get() runs first and supplies a one-byte length. The outer call then
            // consumes and discards that many bytes.
            buf.get(ByteArray(buf.get().toInt() and 0xFF))
            val extraParamsLen = buf.get().toInt() and 0xFF
            val extraParams = ByteArray(extraParamsLen).also { buf.get(it) }
            val soundIdBytes =
                ByteArray(16)
                    .also { buf.get(it) }
            // Both 16-byte fields go through bytesToUUID, so they are read big-endian like every
            // other UUID in this object.
            val soundId = bytesToUUID(soundIdBytes)
            val ownerIdBytes = ByteArray(16).also { buf.get(it) }
            val ownerId = bytesToUUID(ownerIdBytes)
            val gain = buf.float
            val soundFlags = buf.get().toInt() and 0xFF
            val radius = buf.float
            val jointType = buf.get().toInt() and 0xFF
            val jointPivot =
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
                parentId,
                position,
                rotation,
                velocity,
                scale,
                pcode,
                material,
                clickAction,
                updateFlags,
                textureEntry,
                text,
                textColor,
                mediaUrl,
                soundId,
                ownerId,
                gain,
                soundFlags,
                radius,
                jointType,
                jointPivot,
                jointAxis,
                nameValue,
                regionHandle,
                extraParams,
                shapeParams = PrimShapeParams(shapePathCurve, shapeProfileCurve and 0x0F)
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
    internal fun parseCompressedBlock(buf: ByteBuffer, regionHandle: Long): ObjectUpdateData? {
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
            val clickAction = sBuf.get().toInt() and 0xFF

            val scaleBytes = ByteArray(12).also { sBuf.get(it) }
            val scale = LLVector3.fromBytes(scaleBytes)
            val positionBytes = ByteArray(12).also { sBuf.get(it) }
            val position = LLVector3.fromBytes(positionBytes)
            val rotationBytes = ByteArray(12).also { sBuf.get(it) }
            val rotation = LLQuaternion.fromBytes(rotationBytes)

            val compressedFlags = sBuf.int

            // OwnerID always follows the flags word
            val ownerId: UUID =
                ByteArray(16)
                    .also { sBuf.get(it) }
                    .let {
                        bytesToUUID(it)
                    }

            // Named arguments set the last three values, and any parameters not passed take their
            // defaults.
            return ObjectUpdateData(
                localId,
                fullId,
                0,
                position,
                rotation,
                LLVector3.zero(),
                scale,
                pcode,
                material,
                clickAction,
                updateFlags,
                ByteArray(0),
                "",
                LLColor4.white(),
                "",
                ownerId = ownerId,
                nameValue = "",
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
     * Decodes one terse update from a standalone block: LocalID, State, IsAvatar, a collision plane
     * for avatars, Position as three F32, then velocity, acceleration, rotation and spin as U16
     * codes. Blocks under 30 bytes yield null.
     */
    internal fun parseTerseBlock(
        data: ByteArray,
        regionSizeX: Float = 256f,
        regionSizeY: Float = regionSizeX,
    ): TerseUpdateData? {
        if (data.size < 30) return null

        // The wrap starts at index 0, so the buffer position always equals the array index. That
        // is what lets buf.position() serve as the offset given to fromTerse.
        val buf = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)
        val localId = buf.int
        val state = buf.get().toInt() and 0xFF
        val isSitting = (state and 0x01) != 0
        val isAvatar = buf.get().toInt() != 0

        // Skip the four floats of the collision plane that avatars carry
        if (isAvatar && data.size >= 46) {
            buf.float
            buf.float
            buf.float
            buf.float
        }

        val position = LLVector3.fromBytes(data, buf.position())
        // fromBytes and fromTerse read the array directly, so the buffer has to be moved past the
        // bytes by hand.
        buf.position(buf.position() + 12)

        val velocity = LLVector3.fromTerse(data, buf.position(), regionSizeX, regionSizeY)
        buf.position(buf.position() + 6)

        val acceleration = LLVector3.fromTerse(data, buf.position(), regionSizeX, regionSizeY)
        buf.position(buf.position() + 6)

        val quat = LLQuaternion.fromTerse(data, buf.position())
        buf.position(buf.position() + 8)

        // Without the four floats, the fields start at offsets 6, 18, 24 and 30, and the angular
        // velocity at 38 is read only when the block has at least 44 bytes. With the four floats
        // everything shifts by 16 bytes, so the angular velocity sits at 54.
        val angularVelocity = if (buf.remaining() >= 6) {
            LLVector3.fromTerse(data, buf.position(), regionSizeX, regionSizeY)
        } else LLVector3.zero()

        return TerseUpdateData(
            localId = localId,
            isSitting = isSitting,
            position = position,
            velocity = velocity,
            acceleration = acceleration,
            rotation = quat,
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
            val simOwnerBytes = ByteArray(16).also { buf.get(it) }
            val simOwnerId = bytesToUUID(simOwnerBytes)
            // Any nonzero byte counts as true, not only 1.
            val isEstateManager = buf.get().toInt() != 0
            val waterHeight = buf.float
            val billableFactor = buf.float
            val cacheIdBytes = ByteArray(16).also { buf.get(it) }
            val cacheId = bytesToUUID(cacheIdBytes)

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

            // Optional trailing UUID (RegionInfo2.RegionID).
            var regionId: UUID? = null
            // Each optional section below is read only when enough bytes remain, and sections are
            // read in order, so a shorter payload simply leaves the later values null or at their
            // defaults.
            if (buf.remaining() >= 16) {
                val regionIdBytes = ByteArray(16).also { buf.get(it) }
                regionId = bytesToUUID(regionIdBytes)
            }

            // Optional two ints followed by up to three length-prefixed strings (RegionInfo3:
            // CPUClassID, CPURatio, ColoName, ProductSKU, ProductName).
            var cpuClassId: Int? = null
            var cpuRatio: Int? = null
            var coloName: String? = null
            var productSku: String? = null
            var productName: String? = null
            // Eleven bytes covers the two ints plus one length byte for each of the three strings.
            if (buf.remaining() >= 11) {
                cpuClassId = buf.int
                cpuRatio = buf.int
                if (buf.remaining() >= 1) {
                    // The length byte is consumed even when too few bytes remain for the string,
                    // and the string then stays null.
                    val n = buf.get().toInt() and 0xFF
                    if (buf.remaining() >= n) {
                        coloName = ByteArray(n).also { buf.get(it) }.let {
                            String(it, Charsets.UTF_8).trimEnd('\u0000')
                        }
                    }
                }
                if (buf.remaining() >= 1) {
                    val n = buf.get().toInt() and 0xFF
                    if (buf.remaining() >= n) {
                        productSku = ByteArray(n).also { buf.get(it) }.let {
                            String(it, Charsets.UTF_8).trimEnd('\u0000')
                        }
                    }
                }
                if (buf.remaining() >= 1) {
                    val n = buf.get().toInt() and 0xFF
                    if (buf.remaining() >= n) {
                        productName = ByteArray(n).also { buf.get(it) }.let {
                            String(it, Charsets.UTF_8).trimEnd('\u0000')
                        }
                    }
                }
            }

            // Optional block: non-zero count byte followed by two 64-bit values (RegionInfo4:
            // RegionFlagsExtended, RegionProtocols).
            var regionFlagsExtended: Long? = null
            var regionProtocols: Long? = null
            // Short-circuit order matters here: the count byte is consumed whenever one byte
            // remains, even if it is zero or fewer than 16 bytes follow. In those cases both values
            // stay null.
            if (buf.remaining() >= 1 && (buf.get().toInt() and 0xFF) > 0 && buf.remaining() >= 16) {
                regionFlagsExtended = buf.long
                regionProtocols = buf.long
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
                regionId,
                cpuClassId,
                cpuRatio,
                coloName,
                productSku,
                productName,
                regionFlagsExtended,
                regionProtocols,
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
    internal fun bytesToUUID(bytes: ByteArray): UUID {
        val buf = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
        return UUID(buf.long, buf.long)
    }

    /**
     * Reads a fixed 68-byte prefix, then an optional ChannelVersion. The prefix is two 16-byte UUIDs,
     * two 12-byte vectors, an 8-byte region handle and a 4-byte timestamp. A payload shorter than 68
     * bytes throws on one of these reads and the function returns null; bytes after the prefix only
     * affect channelVersion.
     */
    internal fun parseAgentMovementComplete(data: ByteArray): AgentMovementCompleteData? {
        // MESSAGE_BYTE_ORDER governs the region handle, timestamp and ChannelVersion length, not the
        // UUIDs, which bytesToUUID decodes on its own.
        val buffer = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)

        return try {
            // AgentID
            val agentIdBytes = ByteArray(16)
            buffer.get(agentIdBytes)
            val agentId = bytesToUUID(agentIdBytes)

            // SessionID
            val sessionIdBytes = ByteArray(16)
            buffer.get(sessionIdBytes)
            val sessionId = bytesToUUID(sessionIdBytes)

            // Position (LLVector3 - 3 floats)
            val positionBytes = ByteArray(12)
            buffer.get(positionBytes)
            val position = LLVector3.fromBytes(positionBytes)

            // LookAt (LLVector3 - 3 floats)
            val lookAtBytes = ByteArray(12)
            buffer.get(lookAtBytes)
            val lookAt = LLVector3.fromBytes(lookAtBytes)

            // RegionHandle (U64)
            val regionHandle = buffer.getLong()

            // Timestamp (U32)
            val timestamp = buffer.int

            // ChannelVersion - may be empty - guard against truncated trailing fields
            var channelVersion: String? = null
            // ChannelVersion is read only when its 2-byte length fits; with 0 or 1 bytes left,
            // channelVersion stays null instead of the parse failing.
            if (buffer.remaining() >= 2) {
                // The mask keeps the length unsigned, so a length word of 0xFFFF gives 65535, not -1.
                val cvLength = buffer.short.toInt() and 0xFFFF
                // If the declared length exceeds what remains, channelVersion stays null. For example,
                // length 20 with 10 bytes left gives null, while length 0 gives an empty string.
                if (buffer.remaining() >= cvLength) {
                    val cvBytes = ByteArray(cvLength)
                    buffer.get(cvBytes)
                    // Trailing NUL characters are stripped, so a terminator counted in the length
                    // never appears in the value.
                    channelVersion = String(cvBytes, Charsets.UTF_8).trimEnd('\u0000')
                }
            }

            AgentMovementCompleteData(
                agentId = agentId,
                sessionId = sessionId,
                position = position,
                lookAt = lookAt,
                regionHandle = regionHandle,
                timestamp = timestamp,
                channelVersion = channelVersion
            )
        } catch (e: Exception) {
            // Any failure in the fixed fields ends here, so the caller gets null and never a partially
            // filled object.
            Log.e("MessageParser", "Failed to parse AgentMovementComplete", e)
            null
        }
    }

    /**
     * Forwards the payload unchanged and returns the ObjectMessageParsers result as is.
     */
    internal fun parseObjectUpdateCached(data: ByteArray): ObjectUpdateCachedData? =
        ObjectMessageParsers.parseObjectUpdateCached(data)

    /**
     * Parse ScriptControlChange message.
     * Message format:
     * - Count: U8
     * - ScriptControlChange blocks (for each):
     * - TakeControls: BOOL
     * - Controls: U32
     * - PassToAgent: BOOL
     */
    internal fun parseScriptControlChange(data: ByteArray): ScriptControlChangeData? {
        return try {
            // Each block is 6 bytes: a BOOL, a little-endian U32 and a BOOL, after the 1-byte count. A
            // count of 3 therefore needs 1 + 3 × 6 = 19 bytes.
            val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)

            // The mask reads the count as unsigned, 0–255.
            val count = buffer.get().toInt() and 0xFF
            val controls = mutableListOf<ControlData>()

            // Nothing checks the length inside the loop. If the payload holds fewer blocks than count,
            // a read throws and the whole message becomes null, not a shorter list.
            repeat(count) {
                // Any nonzero byte counts as true, not only 1.
                val takeControls = buffer.get().toInt() != 0
                val controlFlags = buffer.int
                val passToAgent = buffer.get().toInt() != 0

                controls.add(ControlData(takeControls, controlFlags, passToAgent))
            }

            ScriptControlChangeData(controls)
        } catch (e: Exception) {
            Log.e("MessageParser", "Failed to parse ScriptControlChange", e)
            null
        }
    }

    /**
     * Parse ObjectProperties message.
     * Contains detailed properties for one or more objects.
     */
    internal fun parseObjectProperties(data: ByteArray): ObjectPropertiesData? {
        return try {
            // Integers are read little endian here, while the UUID fields are decoded big endian by
            // bytesToUUID.
            val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            val objectCount = buffer.get().toInt() and 0xFF
            val objects = mutableListOf<ObjectPropertyEntry>()

            // Entries are appended in wire order. An early break keeps the entries already parsed.
            for (i in 0 until objectCount) {
                // This check only stops the loop before an entry begins. A read that still runs out
                // inside an entry throws, and the whole message returns null.
                if (buffer.remaining() < 175) { // Minimum fixed fields size
                    Log.w("MessageParser", "ObjectProperties: insufficient data for object $i")
                    break
                }

                // Each UUID is copied into its own 16-byte array, so the little-endian order of this
                // buffer doesn't affect it.
                val objectId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
                val creatorId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
                val ownerId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
                val groupId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
                // creationDate is a full 8-byte little-endian long.
                val creationDate = buffer.long
                val baseMask = buffer.int
                val ownerMask = buffer.int
                val groupMask = buffer.int
                val everyoneMask = buffer.int
                val nextOwnerMask = buffer.int
                val ownershipCost = buffer.int
                // Single-byte fields are masked to unsigned 0–255, so a byte of 0xFF gives 255.
                val saleType = buffer.get().toInt() and 0xFF
                val salePrice = buffer.int
                val aggregatePerms = buffer.get().toInt() and 0xFF
                val aggregatePermTextures = buffer.get().toInt() and 0xFF
                val aggregatePermTexturesOwner = buffer.get().toInt() and 0xFF
                val category = buffer.int
                val inventorySerial = buffer.short.toInt()
                val itemId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
                val folderId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
                val fromTaskId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
                val lastOwnerId = bytesToUUID(ByteArray(16).also { buffer.get(it) })

                // Variable-length strings with length prefix
                val nameLength = buffer.get().toInt() and 0xFF
                // A string is read only when its length is nonzero and fits the remaining bytes.
                // Otherwise it becomes "" and only its length byte has been consumed.
                val name = if (nameLength > 0 && buffer.remaining() >= nameLength) {
                    val nameBytes = ByteArray(nameLength)
                    buffer.get(nameBytes)
                    String(nameBytes, Charsets.UTF_8).trimEnd('\u0000')
                } else ""

                val descLength = buffer.get().toInt() and 0xFF
                val description = if (descLength > 0 && buffer.remaining() >= descLength) {
                    val descBytes = ByteArray(descLength)
                    buffer.get(descBytes)
                    String(descBytes, Charsets.UTF_8).trimEnd('\u0000')
                } else ""

                val touchNameLength = buffer.get().toInt() and 0xFF
                val touchName = if (touchNameLength > 0 && buffer.remaining() >= touchNameLength) {
                    val touchBytes = ByteArray(touchNameLength)
                    buffer.get(touchBytes)
                    String(touchBytes, Charsets.UTF_8).trimEnd('\u0000')
                } else ""

                val sitNameLength = buffer.get().toInt() and 0xFF
                val sitName = if (sitNameLength > 0 && buffer.remaining() >= sitNameLength) {
                    val sitBytes = ByteArray(sitNameLength)
                    buffer.get(sitBytes)
                    String(sitBytes, Charsets.UTF_8).trimEnd('\u0000')
                } else ""

                // TextureID keeps its raw bytes without decoding. When it is absent it is an empty
                // array, never null.
                val textureIdLength = buffer.get().toInt() and 0xFF
                val textureId = if (textureIdLength > 0 && buffer.remaining() >= textureIdLength) {
                    ByteArray(textureIdLength).also { buffer.get(it) }
                } else ByteArray(0)

                objects.add(
                    ObjectPropertyEntry(
                        objectId = objectId,
                        creatorId = creatorId,
                        ownerId = ownerId,
                        groupId = groupId,
                        creationDate = creationDate,
                        baseMask = baseMask,
                        ownerMask = ownerMask,
                        groupMask = groupMask,
                        everyoneMask = everyoneMask,
                        nextOwnerMask = nextOwnerMask,
                        ownershipCost = ownershipCost,
                        saleType = saleType,
                        salePrice = salePrice,
                        aggregatePerms = aggregatePerms,
                        aggregatePermTextures = aggregatePermTextures,
                        aggregatePermTexturesOwner = aggregatePermTexturesOwner,
                        category = category,
                        inventorySerial = inventorySerial,
                        itemId = itemId,
                        folderId = folderId,
                        fromTaskId = fromTaskId,
                        lastOwnerId = lastOwnerId,
                        name = name,
                        description = description,
                        touchName = touchName,
                        sitName = sitName,
                        textureId = textureId
                    )
                )
            }

            // Logs the number actually parsed, which can be smaller than objectCount after an early
            // break.
            Log.d("MessageParser", "Parsed ObjectProperties: ${objects.size} objects")
            ObjectPropertiesData(objects)
        } catch (e: Exception) {
            Log.e("MessageParser", "Failed to parse ObjectProperties", e)
            null
        }
    }

    /**
     * Parse TeleportFinish message.
     */
    internal fun parseTeleportFinish(data: ByteArray): TeleportFinishData? =
        TeleportMessageParsers.parseTeleportFinish(data)

    /**
     * Parse TeleportFailed message.
     */
    internal fun parseTeleportFailed(data: ByteArray): TeleportFailedData? =
        TeleportMessageParsers.parseTeleportFailed(data)

    /**
     * Parse TeleportProgress message.
     */
    internal fun parseTeleportProgress(data: ByteArray): TeleportProgressData? =
        TeleportMessageParsers.parseTeleportProgress(data)

    /**
     * Parse AlertMessage.
     * Contains server alert messages.
     *
     * Message format:
     * - Message: Variable 1 (1-byte prefix)
     * - AlertInfo: Variable count (1-byte prefix)
     *   - AlertInfo blocks (for each):
     *     - Message: Variable 1 (1-byte prefix)
     *     - ExtraParams: Variable 1 (1-byte prefix)
     */
    internal fun parseAlertMessage(data: ByteArray): AlertMessageData? {
        return try {
            val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)

            // Message (1-byte length prefix)
            val messageLength = buffer.get().toInt() and 0xFF
            // A zero length, or a length beyond the remaining bytes, gives "" here.
            val message = if (messageLength > 0 && buffer.remaining() >= messageLength) {
                val bytes = ByteArray(messageLength)
                buffer.get(bytes)
                String(bytes, Charsets.UTF_8).trimEnd('\u0000')
            } else ""

            // Alert info entries
            val alertInfo = mutableListOf<AlertInfo>()
            // AlertInfo is optional: a payload that ends right after Message gives an empty alertInfo
            // list rather than null.
            if (buffer.remaining() >= 1) {
                val infoCount = buffer.get().toInt() and 0xFF
                for (i in 0 until infoCount) {
                    // Each entry needs at least its two length bytes. For example, infoCount 3 with
                    // one byte left keeps the entries already read and stops.
                    if (buffer.remaining() < 2) break

                    // Message string (1-byte length prefix)
                    val infoMessageLength = buffer.get().toInt() and 0xFF
                    val infoMessage = if (infoMessageLength > 0 && buffer.remaining() >= infoMessageLength) {
                        val bytes = ByteArray(infoMessageLength)
                        buffer.get(bytes)
                        String(bytes, Charsets.UTF_8).trimEnd('\u0000')
                    } else ""

                    // Extra params string (1-byte length prefix)
                    val extraLength = buffer.get().toInt() and 0xFF
                    val extraParams = if (extraLength > 0 && buffer.remaining() >= extraLength) {
                        val bytes = ByteArray(extraLength)
                        buffer.get(bytes)
                        String(bytes, Charsets.UTF_8).trimEnd('\u0000')
                    } else ""

                    // Entries keep their wire order.
                    alertInfo.add(
                        AlertInfo(
                            message = infoMessage,
                            extraParams = extraParams
                        )
                    )
                }
            }

            Log.d("MessageParser", "Parsed AlertMessage: $message")
            AlertMessageData(
                message = message,
                alertInfos = alertInfo
            )
        } catch (e: Exception) {
            Log.e("MessageParser", "Failed to parse AlertMessage", e)
            null
        }
    }

    /**
     * Parse AgentAlertMessage.
     * Contains agent-specific alert messages.
     *
     * Message format:
     * - AgentData:
     * - AgentID: LLUUID
     * - Modal: BOOL
     * - AlertData:
     * - Message: Variable 1 (1-byte prefix)
     */
    internal fun parseAgentAlertMessage(data: ByteArray): AgentAlertMessageData? {
        return try {
            // At least 18 bytes are needed: 16 for AgentID, one for Modal and one length byte. Fewer
            // throws, and the function returns null.
            val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)

            // AgentID (LLUUID - 16 bytes)
            val agentIdBytes = ByteArray(16)
            buffer.get(agentIdBytes)
            val agentId = bytesToUUID(agentIdBytes)

            // Modal (BOOL)
            val modal = buffer.get().toInt() != 0

            // Message (1-byte length prefix)
            val messageLength = buffer.get().toInt() and 0xFF
            // The length byte is consumed even when an oversized length makes message "".
            val message = if (messageLength > 0 && buffer.remaining() >= messageLength) {
                val bytes = ByteArray(messageLength)
                buffer.get(bytes)
                String(bytes, Charsets.UTF_8).trimEnd('\u0000')
            } else ""

            Log.d("MessageParser", "Parsed AgentAlertMessage: modal=$modal, message=$message")
            AgentAlertMessageData(
                agentId = agentId,
                modal = modal,
                message = message
            )
        } catch (e: Exception) {
            Log.e("MessageParser", "Failed to parse AgentAlertMessage", e)
            null
        }
    }

    /**
     * Forwards to TeleportMessageParsers and returns its result unchanged.
     */
    internal fun parseEnableSimulator(data: ByteArray): EnableSimulatorData? =
        TeleportMessageParsers.parseEnableSimulator(data)

    /**
     * Forwards to TeleportMessageParsers and returns its result unchanged.
     */
    internal fun parseCrossedRegion(data: ByteArray): CrossedRegionData? =
        TeleportMessageParsers.parseCrossedRegion(data)

    /**
     * Parse ImprovedInstantMessage.
     * The ImprovedInstantMessage message structure:
     * - AgentData: AgentID (16), SessionID (16)
     * - MessageBlock: FromGroup (U8), ToAgentID, ParentEstateID (4), RegionID, Position (LLVector3),
     * Offline (U8), Dialog (U8), ID (16), Timestamp (U32), FromAgentName, Message, BinaryBucket
     */
    internal fun parseImprovedInstantMessage(data: ByteArray): ImprovedInstantMessageData? {
        // MESSAGE_BYTE_ORDER applies to ParentEstateID, Timestamp and the two 2-byte lengths. UUIDs
        // are still decoded big endian.
        val buffer = ByteBuffer.wrap(data).order(MESSAGE_BYTE_ORDER)

        // No field in this parser is bounds-checked, so any length running past the end throws and the
        // whole message returns null.
        return try {
            // AgentData block - AgentID is the sender, SessionID is skipped
            val agentId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
            // Moving the position skips SessionID without copying it. A position beyond the limit
            // throws IllegalArgumentException, which the catch below handles.
            buffer.position(buffer.position() + 16) // Skip SessionID

            // MessageBlock
            buffer.get() // FromGroup (unused)
            val toAgentId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
            // parentEstateId stays a signed Int, with no unsigned widening.
            val parentEstateId = buffer.int

            val regionId = bytesToUUID(ByteArray(16).also { buffer.get(it) })

            // Position (LLVector3: 3 floats = 12 bytes)
            val position = LLVector3.fromBytes(ByteArray(12).also { buffer.get(it) })

            // Offline and Dialog are unsigned bytes, 0–255.
            val offline = buffer.get().toInt() and 0xFF
            val dialog = buffer.get().toInt() and 0xFF
            val id = bytesToUUID(ByteArray(16).also { buffer.get(it) })
            // Widening with the mask keeps Timestamp unsigned, so 0xFFFFFFFF becomes 4294967295
            // instead of -1.
            val timestamp = buffer.int.toLong() and 0xFFFFFFFFL

            // FromAgentName (1-byte length prefix)
            val fromAgentNameLength = buffer.get().toInt() and 0xFF
            // The name length is one unsigned byte, so the name is at most 255 bytes; a zero length
            // gives an empty string.
            val fromAgentNameBytes = ByteArray(fromAgentNameLength)
            buffer.get(fromAgentNameBytes)
            val fromAgentName = String(fromAgentNameBytes, Charsets.UTF_8).trimEnd('\u0000')

            // Message (2-byte length prefix)
            val messageLength = buffer.short.toInt() and 0xFFFF
            // Message has a 2-byte unsigned length, so up to 65535 bytes are read.
            val messageBytes = ByteArray(messageLength)
            buffer.get(messageBytes)
            val message = String(messageBytes, Charsets.UTF_8).trimEnd('\u0000')

            // BinaryBucket (2-byte length prefix)
            val binaryBucketLength = buffer.short.toInt() and 0xFFFF
            // binaryBucket is always a non-null array, empty when its length is 0.
            val binaryBucket = ByteArray(binaryBucketLength)
            if (binaryBucketLength > 0) {
                buffer.get(binaryBucket)
            }

            ImprovedInstantMessageData(
                fromAgentId = agentId,
                toAgentId = toAgentId,
                parentEstateId = parentEstateId,
                regionId = regionId,
                position = position,
                offline = offline,
                dialog = dialog,
                id = id,
                timestamp = timestamp,
                fromAgentName = fromAgentName,
                message = message,
                binaryBucket = binaryBucket
            )
        } catch (e: Exception) {
            Log.e("MessageParser", "Failed to parse ImprovedInstantMessage", e)
            null
        }
    }

    /**
     * Parses ParcelProperties message containing parcel information.
     */
    internal fun parseParcelProperties(data: ByteArray): ParcelPropertiesData? {
        return try {
            // Every field is read in fixed wire order with nothing skipped, so adding or removing one
            // read shifts every later field.
            val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)

            // RequestResult
            val requestResult = buffer.int

            // SequenceID
            val sequenceId = buffer.int

            // SnapSelection
            val snapSelection = buffer.get().toInt() != 0

            // SelfParcelCount
            val selfParcelCount = buffer.int

            // OtherParcelCount
            val otherParcelCount = buffer.int

            // PublicCount
            val publicCount = buffer.int

            // LocalID
            val localId = buffer.int

            // OwnerID (LLUUID - 16 bytes)
            val ownerIdBytes = ByteArray(16)
            buffer.get(ownerIdBytes)
            val ownerId = bytesToUUID(ownerIdBytes)

            // IsGroupOwned
            val isGroupOwned = buffer.get().toInt() != 0

            // AuctionID
            val auctionId = buffer.int

            // ClaimDate
            val claimDate = buffer.int

            // ClaimPrice
            val claimPrice = buffer.int

            // RentPrice
            val rentPrice = buffer.int

            // AABBMin (LLVector3)
            val aabbMinBytes = ByteArray(12)
            buffer.get(aabbMinBytes)
            val aabbMin = LLVector3.fromBytes(aabbMinBytes)

            // AABBMax (LLVector3)
            val aabbMaxBytes = ByteArray(12)
            buffer.get(aabbMaxBytes)
            val aabbMax = LLVector3.fromBytes(aabbMaxBytes)

            // Bitmap length and data
            val bitmapLength = buffer.short.toInt() and 0xFFFF
            // The bitmap length is two unsigned bytes (a full parcel bitmap is 512 bytes); length 0
            // gives an empty array.
            val bitmap = ByteArray(bitmapLength)
            if (bitmapLength > 0) {
                buffer.get(bitmap)
            }

            // Area
            val area = buffer.int

            // Status
            val status = buffer.get().toInt() and 0xFF

            // Prim counts
            val simWideMaxPrims = buffer.int
            // The prim counts are eight consecutive little-endian Ints, kept signed.
            val simWideTotalPrims = buffer.int
            val maxPrims = buffer.int
            val totalPrims = buffer.int
            val ownerPrims = buffer.int
            val groupPrims = buffer.int
            val otherPrims = buffer.int
            val selectedPrims = buffer.int

            // ParcelPrimBonus
            val parcelPrimBonus = buffer.float

            // OtherCleanTime
            val otherCleanTime = buffer.int

            // ParcelFlags (U32)
            val parcelFlags = buffer.int.toLong() and 0xFFFFFFFFL

            // SalePrice
            val salePrice = buffer.int

            // Name, Description, MusicURL, MediaURL (1-byte length prefix each)
            val name = readPrefixedString(buffer)
            // These strings use readPrefixedString, so an oversized length gives "" instead of an
            // exception. The fixed fields after them are read from wherever the buffer then stands.
            val description = readPrefixedString(buffer)
            val musicUrl = readPrefixedString(buffer)
            val mediaUrl = readPrefixedString(buffer)

            // MediaID (LLUUID - 16 bytes)
            val mediaIdBytes = ByteArray(16)
            buffer.get(mediaIdBytes)
            val mediaId = bytesToUUID(mediaIdBytes)

            // MediaAutoScale
            val mediaAutoScale = buffer.get().toInt() and 0xFF

            // GroupID (LLUUID - 16 bytes)
            val groupIdBytes = ByteArray(16)
            buffer.get(groupIdBytes)
            val groupId = bytesToUUID(groupIdBytes)

            // PassPrice
            val passPrice = buffer.int

            // PassHours
            val passHours = buffer.float

            // Category
            val category = buffer.get().toInt() and 0xFF

            // AuthBuyerID (LLUUID - 16 bytes)
            val authBuyerIdBytes = ByteArray(16)
            buffer.get(authBuyerIdBytes)
            val authBuyerId = bytesToUUID(authBuyerIdBytes)

            // SnapshotID (LLUUID - 16 bytes)
            val snapshotIdBytes = ByteArray(16)
            buffer.get(snapshotIdBytes)
            val snapshotId = bytesToUUID(snapshotIdBytes)

            // UserLocation (LLVector3)
            val userLocationBytes = ByteArray(12)
            buffer.get(userLocationBytes)
            val userLocation = LLVector3.fromBytes(userLocationBytes)

            // UserLookAt (LLVector3)
            val userLookAtBytes = ByteArray(12)
            buffer.get(userLookAtBytes)
            val userLookAt = LLVector3.fromBytes(userLookAtBytes)

            // LandingType
            val landingType = buffer.get().toInt() and 0xFF

            // RegionPushOverride
            val regionPushOverride = buffer.get().toInt() != 0

            // RegionDenyAnonymous
            val regionDenyAnonymous = buffer.get().toInt() != 0

            // RegionDenyIdentified
            val regionDenyIdentified = buffer.get().toInt() != 0

            // RegionDenyTransacted
            val regionDenyTransacted = buffer.get().toInt() != 0

            // RegionDenyAgeUnverified
            val regionDenyAgeUnverified = buffer.get().toInt() != 0

            // Trailing flags may be missing - guard against truncation, defaulting to true
            val regionAllowAccessOverride = if (buffer.remaining() > 0) buffer.get().toInt() != 0 else true

            // ParcelEnvironmentBlock, its first two bytes
            val environmentVersionByte0 = if (buffer.remaining() > 0) buffer.get().toInt() != 0 else true

            val environmentVersionByte1 = if (buffer.remaining() > 0) buffer.get().toInt() != 0 else true

            // The arguments are positional, so their order must match the constructor's parameter
            // order exactly. Swapping two Ints or two Booleans would still compile.
            ParcelPropertiesData(
                requestResult,
                sequenceId,
                snapSelection,
                selfParcelCount,
                otherParcelCount,
                publicCount,
                localId,
                ownerId,
                isGroupOwned,
                auctionId,
                claimDate,
                claimPrice,
                rentPrice,
                aabbMin,
                aabbMax,
                bitmap,
                area,
                status,
                simWideMaxPrims,
                simWideTotalPrims,
                maxPrims,
                totalPrims,
                ownerPrims,
                groupPrims,
                otherPrims,
                selectedPrims,
                parcelPrimBonus,
                otherCleanTime,
                parcelFlags,
                salePrice,
                name,
                description,
                musicUrl,
                mediaUrl,
                mediaId,
                mediaAutoScale,
                groupId,
                passPrice,
                passHours,
                category,
                authBuyerId,
                snapshotId,
                userLocation,
                userLookAt,
                landingType,
                regionPushOverride,
                regionDenyAnonymous,
                regionDenyIdentified,
                regionDenyTransacted,
                regionDenyAgeUnverified,
                regionAllowAccessOverride,
                environmentVersionByte0,
                environmentVersionByte1
            )
        } catch (e: Exception) {
            // A failure in any read before the three guarded trailing flags lands here and yields
            // null.
            Log.e("MessageParser", "Failed to parse ParcelProperties", e)
            null
        }
    }

    /**
     * Bounded length-prefixed UTF-8 string read used in [parseParcelProperties].
     * Returns "" when no length byte remains, the length is zero, or fewer bytes
     * than the length remain; the length byte itself is consumed when present.
     */
    private fun readPrefixedString(buffer: ByteBuffer): String {
        // With no byte left, the function returns "" and consumes nothing.
        if (buffer.remaining() < 1) return ""
        val len = buffer.get().toInt() and 0xFF
        // For example, length 10 with 4 bytes left returns "" and leaves those 4 bytes unread for the
        // next field.
        if (len == 0 || buffer.remaining() < len) return ""
        val bytes = ByteArray(len)
        buffer.get(bytes)
        // Trailing NUL characters are stripped, so a terminator counted in the length is dropped.
        return String(bytes, Charsets.UTF_8).trimEnd('\u0000')
    }
}
