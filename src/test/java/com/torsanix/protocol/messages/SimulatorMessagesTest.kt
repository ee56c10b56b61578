/*
 * The other message families parsed from whole packets: chat, animation, region handshake and
 * arrival, teleports and region changes, script controls, object properties, alerts, instant
 * messages and parcel properties.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.messages.Wire.Companion.high
import com.torsanix.protocol.messages.Wire.Companion.low
import com.torsanix.protocol.messages.Wire.Companion.medium
import com.torsanix.protocol.messages.Wire.Companion.packet
import com.torsanix.protocol.messages.Wire.Companion.parse
import com.torsanix.protocol.types.LLVector3
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SimulatorMessagesTest {
    /**
     * Three distinct random ids, so a field read from the wrong slot fails an equality check.
     */
    private val a = UUID.randomUUID()
    private val b = UUID.randomUUID()
    private val c = UUID.randomUUID()

    @Test
    fun chatFromSimulator() {
        // The trailing NUL bytes of the name and the message are dropped from the parsed strings.
        val body = Wire().v1("Ann\u0000").uuid(a).uuid(b).u8(1).u8(1).u8(2).f32(1f, 2f, 3f)
            .v2("hello\u0000".toByteArray()).bytes()
        assertEquals(ChatData("Ann", a, b, 1, 1, 2, LLVector3(1f, 2f, 3f), "hello"), parse(packet(low(139), body)))
    }

    @Test
    fun avatarAnimation() {
        // Two animation id and sequence pairs, then one source id, then an empty trailing block.
        val body = Wire().uuid(a).u8(2).uuid(b).u32(5).uuid(c).u32(6).u8(1).uuid(a).u8(0).bytes()
        assertEquals(AvatarAnimationData(a, listOf(b to 5, c to 6), listOf(a)), parse(packet(high(20), body)))
    }

    @Test
    fun regionHandshakeReadsOwnerBeforeCacheId() {
        // The owner a is written before the cache id b, the order the test name requires; eight
        // texture ids and eight heights follow.
        val body = Wire().u32(1).u8(13).v1("Sandbox\u0000").uuid(a).u8(1).f32(20f, 1f).uuid(b)
        repeat(8) { body.uuid(c) }
        body.f32(10f, 10f, 10f, 10f, 60f, 60f, 60f, 60f).uuid(a).u32(2).u32(3).v1("colo").v1("sku").v1("Estate")
            .u8(1).u64(4).u64(5)
        // The zerocoded body is expanded before parsing.
        val r = parse(packet(low(148), body.bytes(), zerocoded = true)) as RegionHandshakeData
        assertEquals(a, r.simOwnerId)
        assertEquals(b, r.cacheId)
        assertEquals("Sandbox", r.simName)
        assertEquals(20f, r.waterHeight, 0f)
        assertEquals("Estate", r.productName)
        assertEquals(5L, r.regionProtocols)
        // The body carries no region size, and sizeX still reads 256.
        assertEquals(256, r.sizeX)
    }

    @Test
    fun agentMovementComplete() {
        val body = Wire().uuid(a).uuid(b).f32(128f, 128f, 21f).f32(1f, 0f, 0f).u64(77L).u32(9)
            .v2("Sim 1.0\u0000".toByteArray()).bytes()
        assertEquals(
            AgentMovementCompleteData(a, b, LLVector3(128f, 128f, 21f), LLVector3(1f, 0f, 0f), 77L, 9, "Sim 1.0"),
            parse(packet(low(250), body))
        )
    }

    @Test
    fun teleportAndRegionChanges() {
        // The port bytes are big-endian: 0x2F0D is 47 × 256 + 13 = 12045.
        val finish = Wire().uuid(a).u32(3).raw(127, 0, 0, 1).raw(0x2F, 0x0D).u64(42L)
            .v2("http://127.0.0.1:9000/cap".toByteArray()).u8(13).u32(16).bytes()
        val f = parse(packet(low(69), finish)) as TeleportFinishData
        assertEquals("127.0.0.1", f.simIp.hostAddress)
        assertEquals(12045, f.simPort)
        assertEquals(42L, f.regionHandle)
        assertEquals("http://127.0.0.1:9000/cap", f.seedCapability)
        // The u32 flags come back as a Long.
        assertEquals(16L, f.teleportFlags)
        // One alert-info block follows the reason text.
        val failed = parse(packet(low(74), Wire().uuid(a).v1("no room").u8(1).v1("Full").v1("x").bytes()))
        assertEquals(TeleportFailedData(a, "no room", listOf(AlertInfo("Full", "x"))), failed)
        val progress = parse(packet(low(66), Wire().uuid(a).u32(2).v1("Contacting\u0000").bytes()))
        assertEquals(TeleportProgressData(a, 2L, "Contacting"), progress)
        // 0x2F0E gives port 12046, in the same way.
        val enabling = Wire().u64(43L).raw(127, 0, 0, 2).raw(0x2F, 0x0E).bytes()
        val enable = parse(packet(low(151), enabling)) as EnableSimulatorData
        assertEquals(12046, enable.port)
        val crossed = Wire().uuid(a).uuid(b).raw(127, 0, 0, 3).raw(0x2F, 0x0F).u64(44L).v2("cap".toByteArray())
            .f32(5f, 6f, 7f).f32(0f, 1f, 0f).bytes()
        // CrossedRegion comes in the medium id form.
        val x = parse(packet(medium(7), crossed)) as CrossedRegionData
        assertEquals(
            listOf(b, 12047, 44L, "cap", LLVector3(5f, 6f, 7f)),
            listOf(x.sessionId, x.simPort, x.regionHandle, x.seedCapability, x.position),
        )
    }

    @Test
    fun scriptControlChange() {
        // A count of 2, then for each control a take byte, a u32 mask and a pass byte.
        val body = Wire().u8(2).u8(1).u32(0x100).u8(0).u8(0).u32(3).u8(1).bytes()
        assertEquals(
            ScriptControlChangeData(listOf(ControlData(true, 0x100, false), ControlData(false, 3, true))),
            parse(packet(low(189), body))
        )
    }

    @Test
    fun objectPropertiesReadsTheFieldsAfterNextOwnerMaskInWireOrder() {
        // Five permission masks come before the cost of 10, the sale type of 2 and the price of
        // 250, which the test reads back.
        val body = Wire().u8(1).uuid(a).uuid(b).uuid(b).uuid(c).u64(1_700_000_000_000_000L)
            .u32(1).u32(2).u32(3).u32(4).u32(5).u32(10).u8(2).u32(250).u8(0).u8(0).u8(0).u32(6).u16(1)
            .uuid(a).uuid(a).uuid(b).uuid(c).v1("Chair").v1("").v1("Touch").v1("Sit").v1("").bytes()
        val e = (parse(packet(medium(9), body, zerocoded = true)) as ObjectPropertiesData).objects.single()
        assertEquals(10, e.ownershipCost)
        assertEquals(2, e.saleType)
        assertEquals(250, e.salePrice)
        assertEquals(6, e.category)
        assertEquals(b, e.fromTaskId)
        assertEquals(c, e.lastOwnerId)
        assertEquals(listOf("Chair", "", "Touch", "Sit"), listOf(e.name, e.description, e.touchName, e.sitName))
    }

    @Test
    fun alertMessagesKeepTheirAlertInfos() {
        val alert = parse(packet(low(134), Wire().v1("Region restarting").u8(1).v1("RESTART").v1("5").bytes()))
        assertEquals(AlertMessageData("Region restarting", listOf(AlertInfo("RESTART", "5"))), alert)
        val agent = parse(packet(low(135), Wire().uuid(a).u8(1).v1("Read this").bytes()))
        assertEquals(AgentAlertMessageData(a, true, "Read this"), agent)
    }

    @Test
    fun improvedInstantMessage() {
        // A timestamp of −1 is written and comes back unsigned as 4294967295.
        val body = Wire().uuid(a).uuid(b).u8(0).uuid(c).u32(1).uuid(b).f32(1f, 2f, 3f).u8(0).u8(0).uuid(a)
            .u32(-1).v1("Ann\u0000").v2("hi there\u0000".toByteArray()).v2(byteArrayOf(9)).bytes()
        val m = parse(packet(low(254), body, zerocoded = true)) as ImprovedInstantMessageData
        assertEquals(
            listOf(a, c, "Ann", "hi there", 4294967295L),
            listOf(m.fromAgentId, m.toAgentId, m.fromAgentName, m.message, m.timestamp),
        )
        assertArrayEquals(byteArrayOf(9), m.binaryBucket)
    }

    @Test
    fun parcelPropertiesReadsATwoByteBitmapLength() {
        // The 512-byte bitmap is longer than 255 bytes, so it needs the two-byte length.
        val body = Wire().u32(0).u32(1).u8(0).u32(1).u32(0).u32(0).u32(5).uuid(a).u8(0).u32(0).u32(0).u32(0).u32(0)
            .f32(0f, 0f, 0f).f32(64f, 64f, 0f).v2(ByteArray(512) { 0xFF.toByte() }).u32(4096).u8(0)
        // Eight counts, 100 to 107; selectedPrims comes from the last of them.
        repeat(8) { body.u32(100 + it) }
        body.f32(1f).u32(0).u32(0x40).u32(0).v1("Home").v1("My parcel").v1("").v1("").uuid(b).u8(0).uuid(c)
            .u32(10).f32(1f).u8(3).uuid(a).uuid(b).f32(1f, 2f, 3f).f32(0f, 1f, 0f).u8(2)
            .u8(1).u8(0).u8(0).u8(0).u8(1).u8(1).u32(0).u8(0)
        val p = parse(packet(high(23), body.bytes(), zerocoded = true)) as ParcelPropertiesData
        assertEquals(512, p.bitmap.size)
        assertEquals(4096, p.area)
        assertEquals(107, p.selectedPrims)
        assertEquals("My parcel", p.description)
        assertEquals(b, p.snapshotId)
        assertEquals(
            listOf(3, 2, true, true),
            listOf(p.category, p.landingType, p.regionPushOverride, p.regionAllowAccessOverride),
        )
    }
}
