/*
 * Dispatches a message payload to its parser by message id. Ids are in the frequency-tagged form
 * that MessageParser.extractMessageId returns (High n, Medium 0xFF00 or n, Low 0xFFFF0000 or n),
 * built from the generated packet descriptions. Terse updates are scaled for a 256 m region. An
 * id with no parser, or a payload its parser cannot read, gives null.
 */
package com.torsanix.protocol.messages

import android.util.Log
import com.torsanix.protocol.generated.AgentAlertMessagePacket
import com.torsanix.protocol.generated.AgentMovementCompletePacket
import com.torsanix.protocol.generated.AlertMessagePacket
import com.torsanix.protocol.generated.AvatarAnimationPacket
import com.torsanix.protocol.generated.AvatarAppearancePacket
import com.torsanix.protocol.generated.ChatFromSimulatorPacket
import com.torsanix.protocol.generated.CrossedRegionPacket
import com.torsanix.protocol.generated.EnableSimulatorPacket
import com.torsanix.protocol.generated.ImprovedInstantMessagePacket
import com.torsanix.protocol.generated.ImprovedTerseObjectUpdatePacket
import com.torsanix.protocol.generated.KillObjectPacket
import com.torsanix.protocol.generated.LayerDataPacket
import com.torsanix.protocol.generated.ObjectPropertiesPacket
import com.torsanix.protocol.generated.ObjectUpdateCachedPacket
import com.torsanix.protocol.generated.ObjectUpdateCompressedPacket
import com.torsanix.protocol.generated.ObjectUpdatePacket
import com.torsanix.protocol.generated.ParcelPropertiesPacket
import com.torsanix.protocol.generated.RegionHandshakePacket
import com.torsanix.protocol.generated.ScriptControlChangePacket
import com.torsanix.protocol.generated.SoundTriggerPacket
import com.torsanix.protocol.generated.TeleportFailedPacket
import com.torsanix.protocol.generated.TeleportFinishPacket
import com.torsanix.protocol.generated.TeleportProgressPacket
import com.torsanix.protocol.terrain.LayerDataDecoder

object MessageParserRegistry {
    /** The tagged id of a template message; Fixed numbers are kept in that form already. */
    private fun messageId(frequency: String, number: Int): Int = when (frequency) {
        "High" -> number
        "Medium" -> 0xFF00 or number
        "Low" -> 0xFFFF0000.toInt() or number
        else -> number
    }

    /**
     * Built once, when the object is first used. Each generated packet is constructed only to read
     * its frequency and number: Medium 5 becomes 0xFF05, and Low 0x60 becomes 0xFFFF0060.
     * Unqualified parse calls resolve against MessageParser. KillObject, SoundTrigger and
     * AvatarAppearance call SceneMessageParsers directly, and LayerData calls LayerDataDecoder. If
     * two packets ever produced the same key, mapOf would keep the later entry.
     */
    private val parsers: Map<Int, (ByteArray) -> Any?> = with(MessageParser) {
        mapOf(
            ObjectUpdatePacket().run { messageId(frequency, messageNumber) } to { p -> parseObjectUpdate(p) },
            ObjectUpdateCompressedPacket().run { messageId(frequency, messageNumber) } to
                { p -> parseObjectUpdateCompressed(p) },
            ImprovedTerseObjectUpdatePacket().run { messageId(frequency, messageNumber) } to
                { p -> parseTerseObjectUpdate(p) },
            ObjectUpdateCachedPacket().run { messageId(frequency, messageNumber) } to
                { p -> parseObjectUpdateCached(p) },
            AvatarAnimationPacket().run { messageId(frequency, messageNumber) } to { p -> parseAvatarAnimation(p) },
            ChatFromSimulatorPacket().run { messageId(frequency, messageNumber) } to { p -> parseChatFromSimulator(p) },
            RegionHandshakePacket().run { messageId(frequency, messageNumber) } to { p -> parseRegionHandshake(p) },
            AgentMovementCompletePacket().run { messageId(frequency, messageNumber) } to
                { p -> parseAgentMovementComplete(p) },
            ScriptControlChangePacket().run { messageId(frequency, messageNumber) } to
                { p -> parseScriptControlChange(p) },
            ObjectPropertiesPacket().run { messageId(frequency, messageNumber) } to { p -> parseObjectProperties(p) },
            TeleportFinishPacket().run { messageId(frequency, messageNumber) } to { p -> parseTeleportFinish(p) },
            TeleportFailedPacket().run { messageId(frequency, messageNumber) } to { p -> parseTeleportFailed(p) },
            TeleportProgressPacket().run { messageId(frequency, messageNumber) } to { p -> parseTeleportProgress(p) },
            EnableSimulatorPacket().run { messageId(frequency, messageNumber) } to { p -> parseEnableSimulator(p) },
            CrossedRegionPacket().run { messageId(frequency, messageNumber) } to { p -> parseCrossedRegion(p) },
            AlertMessagePacket().run { messageId(frequency, messageNumber) } to { p -> parseAlertMessage(p) },
            AgentAlertMessagePacket().run { messageId(frequency, messageNumber) } to { p -> parseAgentAlertMessage(p) },
            ImprovedInstantMessagePacket().run { messageId(frequency, messageNumber) } to
                { p -> parseImprovedInstantMessage(p) },
            ParcelPropertiesPacket().run { messageId(frequency, messageNumber) } to { p -> parseParcelProperties(p) },
            KillObjectPacket().run { messageId(frequency, messageNumber) } to
                { p -> SceneMessageParsers.parseKillObject(p) },
            SoundTriggerPacket().run { messageId(frequency, messageNumber) } to
                { p -> SceneMessageParsers.parseSoundTrigger(p) },
            AvatarAppearancePacket().run { messageId(frequency, messageNumber) } to
                { p -> SceneMessageParsers.parseAvatarAppearance(p) },
            LayerDataPacket().run { messageId(frequency, messageNumber) } to { p -> LayerDataDecoder.decode(p) }
        )
    }

    /**
     * The result is typed Any?, so callers test it with is, as NotificationManager does. Three
     * cases all give null: an unknown id (with no log), a parser that throws (logged here), and a
     * parser that itself returns null. A null result therefore does not say which of these
     * happened.
     */
    fun parse(messageId: Int, payload: ByteArray): Any? = try {
        parsers[messageId]?.invoke(payload)
    } catch (e: Exception) {
        Log.e(MessageParser.TAG, "Failed to parse message $messageId", e)
        null
    }
}
