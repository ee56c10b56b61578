/*
 * The object update family (full, compressed, terse, cached) parsed from whole packets.
 */
package com.torsanix.protocol.messages

import com.torsanix.protocol.messages.Wire.Companion.high
import com.torsanix.protocol.messages.Wire.Companion.packet
import com.torsanix.protocol.messages.Wire.Companion.parse
import com.torsanix.protocol.types.LLVector3
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ObjectMessagesTest {
    private val full = UUID.randomUUID()
    private val owner = UUID.randomUUID()
    /**
     * The high 32 bits hold 256000 and the low 32 bits hold 512000; the global x origin comes from
     * the high half.
     */
    private val handle = (256000L shl 32) or 512000L
    /**
     * A region prefix: the handle, a 16-bit value, then the number of blocks.
     */
    private fun region(count: Int) = Wire().u64(handle).u16(65535).u8(count)

    private val mesh = UUID.randomUUID()
    // One sculpt record: a mesh (type 5) with the mirror flag set.
    private val extraParams = Wire().u8(24).u8(1).u16(0x30).u32(17).uuid(mesh).u8(0x85).bytes()

    /**
     * Wraps objectData behind a one-byte length among the block fields; the u32 3 read back as
     * parentId is written here.
     */
    private fun block(objectData: ByteArray) = Wire().u32(7).u8(0).uuid(full).u32(0).u8(0x2F).u8(4).u8(0)
        .f32(0.5f, 0.5f, 1.8f).u8(objectData.size).raw(objectData).u32(3).u32(0x10)
        .u8(32).u8(0x15).u16(0).u16(0).raw(*IntArray(11)).u16(0).u16(0).u16(0)
        .v2(byteArrayOf(1, 2, 3)).v1("").v2("FirstName STRING RW SV Ann".toByteArray()).v2(ByteArray(0))
        .v1("hi").raw(255, 0, 0, 0).v1("").v1("").raw(extraParams)
        .uuid(UUID(0, 0)).uuid(owner).f32(0f).u8(0).f32(0f).u8(0).f32(0f, 0f, 0f).f32(0f, 0f, 0f).bytes()

    @Test
    fun objectUpdateReadsAvatarBlocksPastTheCollisionPlaneAndU16Rotations() {
        val avatar = Wire().f32(0f, 0f, 1f, -20f).f32(128f, 64f, 25f).f32(1f, 0f, 0f)
            .f32(0f, 0f, 0f).f32(0f, 0f, 0.6f).f32(0f, 0f, 0f).bytes()
        val u16 = Wire().apply { repeat(9) { u16(32768) } }.u16(32768).u16(32768).u16(32768).u16(65535)
            .u16(32768).u16(32768).u16(32768).bytes()
        val body = region(2).raw(block(avatar)).raw(block(u16)).bytes()
        // A zerocoded ObjectUpdate parses to a list with one entry per block.
        val (o, p) = parse(packet(high(12), body, zerocoded = true)) as List<*>
        o as ObjectUpdateData
        // The 16-bit block's rotation is 32768 three times and then 65535, and w comes back as 1.
        assertEquals(1f, (p as ObjectUpdateData).rotation.w, 0f)
        assertEquals(LLVector3(128f, 64f, 25f), o.position)
        assertEquals(LLVector3(1f, 0f, 0f), o.velocity)
        // The avatar block carries rotation x, y, z only; with z 0.6, w is √(1 − 0.36) = 0.8.
        assertEquals(0.8f, o.rotation.w, 1e-5f)
        assertEquals(LLVector3(0.5f, 0.5f, 1.8f), o.scale)
        assertEquals(PrimShapeParams(32, 5), o.shapeParams)
        assertEquals(3, o.parentId)
        assertEquals(full, o.fullId)
        assertEquals(owner, o.ownerId)
        assertEquals("hi", o.hoverText)
        assertEquals(1f, o.hoverTextColor.a, 0f)
        assertEquals("FirstName STRING RW SV Ann", o.nameValue)
        // 256000 from the handle plus the position's x of 128 gives 256128.
        assertEquals(256128.0, o.globalX, 0.0)
        // The mesh id is read from the extra-parameter record.
        assertEquals(mesh, o.getMeshAssetId())
    }

    @Test
    fun compressedUpdateAlwaysCarriesTheOwner() {
        // The u32 flags written after the rotation are 0, so no optional field follows, yet the
        // owner is still read.
        val data = Wire().uuid(full).u32(9).u8(9).u8(0).u32(0).u8(3).u8(0).f32(1f, 2f, 3f).f32(10f, 20f, 30f)
            .f32(0f, 0f, 0f).u32(0).uuid(owner).bytes()
        val o = (parse(packet(high(13), region(1).u32(0).v2(data).bytes())) as List<*>).single() as ObjectUpdateData
        assertEquals(owner, o.ownerId)
        assertEquals(LLVector3(10f, 20f, 30f), o.position)
        assertEquals(LLVector3(1f, 2f, 3f), o.scale)
    }

    @Test
    fun terseUpdateReadsPositionAsFloatsAfterTheAvatarPlane() {
        // The avatar byte is 1, so four plane floats come before the position floats; a 16-bit
        // velocity x of 65535 comes back as 256.
        val data = Wire().u32(7).u8(0).u8(1).f32(0f, 0f, 1f, 0f).f32(100f, 50f, 22f)
            .u16(65535).u16(32768).u16(32768).u16(32768).u16(32768).u16(32768)
            .u16(32768).u16(32768).u16(32768).u16(65535).u16(32768).u16(32768).u16(32768).bytes()
        val t = (parse(packet(high(15), region(1).u8(data.size).raw(data).v2(ByteArray(0)).bytes())) as List<*>)
            .single() as TerseUpdateData
        assertEquals(7, t.localId)
        assertEquals(LLVector3(100f, 50f, 22f), t.position)
        assertEquals(256f, t.velocity.x, 0f)
        assertEquals(1f, t.rotation.w, 0f)
    }

    @Test
    fun cachedUpdateListsEachObject() {
        // Each cached entry is three u32s, matching the three CachedObjectData fields in order.
        val c = parse(packet(high(14), region(2).u32(1).u32(11).u32(0).u32(2).u32(22).u32(4).bytes()))
            as ObjectUpdateCachedData
        assertEquals(handle, c.regionHandle)
        assertEquals(listOf(CachedObjectData(1, 11, 0), CachedObjectData(2, 22, 4)), c.objects)
    }
}
