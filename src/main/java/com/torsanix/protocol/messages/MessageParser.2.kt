/*
 * Decodes the raw payloads of several simulator messages into typed data objects, as extension
 * functions on MessageParser. Each parser wraps the byte array in a ByteBuffer and reads fields
 * strictly in wire order, so the buffer position carries from one field to the next, then builds a
 * data object. Any exception while reading is caught, logged and turned into null. Multi-byte
 * numbers follow the buffer's order, little endian or MESSAGE_BYTE_ORDER, while every UUID goes
 * through bytesToUUID, which reads big endian from its own copy. Some fields are bounds-checked
 * and some are not, which decides whether a short payload yields defaults or null.
 */
package com.torsanix.protocol.messages

import android.util.Log
import com.torsanix.protocol.types.LLVector3
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * Builds a UUID from the first 16 bytes: bytes 0–7 become the most significant long and bytes 8–15
 * the least significant. Both are read big endian whatever order the caller's message buffer uses.
 * Fewer than 16 bytes throws BufferUnderflowException, which every caller here catches.
 */
private fun bytesToUUID(bytes: ByteArray): UUID {
    val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)
    val most = buffer.long
    val least = buffer.long
    return UUID(most, least)
}

/**
 * Reads a fixed 68-byte prefix, then an optional ChannelVersion. The prefix is two 16-byte UUIDs,
 * two 12-byte vectors, an 8-byte region handle and a 4-byte timestamp. A payload shorter than 68
 * bytes throws on one of these reads and the function returns null; bytes after the prefix only
 * affect channelVersion.
 */
internal fun MessageParser.parseAgentMovementComplete(data: ByteArray): AgentMovementCompleteData? {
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
internal fun MessageParser.parseObjectUpdateCached(data: ByteArray): ObjectUpdateCachedData? =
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
internal fun MessageParser.parseScriptControlChange(data: ByteArray): ScriptControlChangeData? {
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
internal fun MessageParser.parseObjectProperties(data: ByteArray): ObjectPropertiesData? {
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
            val lastOwnerMask = buffer.int
            // Single-byte fields are masked to unsigned 0–255, so a byte of 0xFF gives 255.
            val ownershipCost = buffer.get().toInt() and 0xFF
            val salePrice = buffer.int
            val saleType = buffer.get().toInt() and 0xFF
            val materialType = buffer.get().toInt() and 0xFF
            val objectClass = buffer.get().toInt() and 0xFF
            val objectType = buffer.int
            // flags is unsigned 16-bit, 0–65535.
            val flags = buffer.short.toInt() and 0xFFFF
            val rootId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
            val fromTaskId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
            val lastOwnerId = bytesToUUID(ByteArray(16).also { buffer.get(it) })
            // tintColor is decoded as a 16-byte UUID, like the id fields before it.
            val tintColor = bytesToUUID(ByteArray(16).also { buffer.get(it) })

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
                    lastOwnerMask = lastOwnerMask,
                    ownershipCost = ownershipCost,
                    salePrice = salePrice,
                    saleType = saleType,
                    materialType = materialType,
                    objectClass = objectClass,
                    objectType = objectType,
                    flags = flags,
                    rootId = rootId,
                    fromTaskId = fromTaskId,
                    lastOwnerId = lastOwnerId,
                    tintColor = tintColor,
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
internal fun MessageParser.parseTeleportFinish(data: ByteArray): TeleportFinishData? =
    TeleportMessageParsers.parseTeleportFinish(data)

/**
 * Parse TeleportFailed message.
 */
internal fun MessageParser.parseTeleportFailed(data: ByteArray): TeleportFailedData? =
    TeleportMessageParsers.parseTeleportFailed(data)

/**
 * Parse TeleportProgress message.
 */
internal fun MessageParser.parseTeleportProgress(data: ByteArray): TeleportProgressData? =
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
internal fun MessageParser.parseAlertMessage(data: ByteArray): AlertMessageData? {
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
            alertInfo = alertInfo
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
internal fun MessageParser.parseAgentAlertMessage(data: ByteArray): AgentAlertMessageData? {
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
internal fun MessageParser.parseEnableSimulator(data: ByteArray): EnableSimulatorData? =
    TeleportMessageParsers.parseEnableSimulator(data)

/**
 * Forwards to TeleportMessageParsers and returns its result unchanged.
 */
internal fun MessageParser.parseCrossedRegion(data: ByteArray): CrossedRegionData? =
    TeleportMessageParsers.parseCrossedRegion(data)

/**
 * Parse ImprovedInstantMessage.
 * The ImprovedInstantMessage message structure:
 * - AgentData: AgentID (16), SessionID (16)
 * - MessageBlock: FromGroup (U8), ToAgentID, ParentEstateID (4), RegionID, Position (LLVector3),
 * Offline (U8), Dialog (U8), ID (16), Timestamp (U32), FromAgentName, Message, BinaryBucket
 */
internal fun MessageParser.parseImprovedInstantMessage(data: ByteArray): ImprovedInstantMessageData? {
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
internal fun MessageParser.parseParcelProperties(data: ByteArray): ParcelPropertiesData? {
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
        val bitmapLength = buffer.get().toInt() and 0xFF
        // The bitmap length is one unsigned byte, so at most 255 bytes are read; length 0 gives an
        // empty array.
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

        // Command
        val command = buffer.get().toInt() and 0xFF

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

        // AllowFly
        val allowFly = buffer.get().toInt() != 0

        // AllowOtherScripts
        val allowOtherScripts = buffer.get().toInt() != 0

        // AllowLandmarks
        val allowLandmarks = buffer.get().toInt() != 0

        // AllowTerraform
        val allowTerraform = buffer.get().toInt() != 0

        // AllowDamage
        val allowDamage = buffer.get().toInt() != 0

        // Trailing flags may be missing - guard against truncation, defaulting to true
        val allowVoiceChat = if (buffer.remaining() > 0) buffer.get().toInt() != 0 else true

        // UseBans
        val useBans = if (buffer.remaining() > 0) buffer.get().toInt() != 0 else true

        // AllVoltedChat
        val allVoltedChat = if (buffer.remaining() > 0) buffer.get().toInt() != 0 else true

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
            command,
            authBuyerId,
            snapshotId,
            userLocation,
            userLookAt,
            landingType,
            allowFly,
            allowOtherScripts,
            allowLandmarks,
            allowTerraform,
            allowDamage,
            allowVoiceChat,
            useBans,
            allVoltedChat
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
