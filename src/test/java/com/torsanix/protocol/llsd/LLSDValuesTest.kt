/*
 * Checks this package's LLSD value types against the parser and serializer of the calvozo LLSD
 * library. For each scalar, the XML and binary forms must parse to the expected library value, and
 * the binary form must match the library's own output byte for byte. A second test parses an event
 * body in XML and reads fields from the resulting map.
 */
package com.torsanix.protocol.llsd

import calvozo.llsd.kotlin.LLSDValue as KotlinLLSD
import calvozo.llsd.kotlin.asString
import calvozo.llsd.kotlin.serialization.LLSDKotlinSerializer
import calvozo.llsd.kotlin.serialization.LLSDKotlinSerializer.Format
import calvozo.llsd.kotlin.serialization.LLSDKotlinSerializer.SerializationOptions
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class LLSDValuesTest {
    /**
     * One serializer serves both directions.
     */
    private val serializer = LLSDKotlinSerializer()

    @Test
    fun scalarsWriteLlsdThatTheParsersReadBack() {
        val cases = listOf<Pair<LLSDValue, KotlinLLSD>>(
            LLSDInteger(-2) to KotlinLLSD.Integer(-2),
            LLSDBoolean(true) to KotlinLLSD.Boolean(true),
            LLSDDate(1500L) to KotlinLLSD.Date(Instant.ofEpochMilli(1500)),
            LLSDBinary(byteArrayOf(9, 8, 7)) to KotlinLLSD.Binary(byteArrayOf(9, 8, 7)))
        for ((value, expected) in cases) {
            // toXML writes only the value, so it is wrapped in an llsd element before parsing.
            assertEquals(expected, serializer.parse("<llsd>${value.toXML()}</llsd>", Format.XML))
            assertEquals(expected, serializer.parse(value.toBinary().inputStream(), Format.BINARY))
            val written = ByteArrayOutputStream()
            serializer.serialize(expected, written, SerializationOptions(Format.BINARY))
            // Byte-for-byte equality with the library's binary output, not just a round trip.
            assertArrayEquals(written.toByteArray(), value.toBinary())
        }
    }

    @Test
    fun eventBodyReadsAsLlsdMap() {
        // An XML map parses to LLSDMap.
        val body = serializer.parse("""<llsd><map><key>session_id</key><uuid>00000000-0000-0000-0000-0000000000aa</uuid>
            <key>message</key><string>hello</string></map></llsd>""", Format.XML) as LLSDMap
        assertEquals(UUID.fromString("00000000-0000-0000-0000-0000000000aa").toString(), body["session_id"].asString())
        assertEquals("hello", body["message"].asString())
        // A missing key reads as Undefined, not as null.
        assertEquals(KotlinLLSD.Undefined, body["missing"])
    }
}
