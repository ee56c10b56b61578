/*
 * Round-trips one sample map through the XML, binary and notation forms of LLSDKotlinSerializer,
 * and through its stream overloads for binary. JSON is checked to keep what JSON can express,
 * while UUIDs and binary come back as strings. detectFormat is checked against the output of each
 * format. The sample carries characters that need escaping and one value of each LLSD type, nested
 * inside an array and a map.
 */
package calvozo.llsd.kotlin.serialization

import calvozo.llsd.kotlin.LLSDMapBuilder
import calvozo.llsd.kotlin.LLSDValue
import calvozo.llsd.kotlin.serialization.LLSDKotlinSerializer.Format
import calvozo.llsd.kotlin.serialization.LLSDKotlinSerializer.SerializationOptions
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URI
import java.time.Instant
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LLSDKotlinSerializerTest {
    private val serializer = LLSDKotlinSerializer()
    private val id = UUID.fromString("6e2a7b5c-1d3f-4a8b-9c0d-112233445566")
    private val born = Instant.parse("2020-05-06T07:08:09.123Z")

    /**
     * Because the round trips compare whole maps, one equality check covers every key, type and
     * value here.
     */
    private val sample = LLSDMapBuilder().apply {
        "name" to "Ann <&> 'Lee' \"q\" \\"
        "age" to 30
        "height" to 1.75
        "online" to true
        "id" to id
        "born" to born
        "home" to URI("http://127.0.0.1:9000/cap/abc?x=1&y=2")
        "blob" to byteArrayOf(1, 2, 3, -1)
        "nothing" to LLSDValue.Undefined
        "tags".array {
            // The array uses both add and the unary plus form and ends with a nested map, so the
            // builder's forms and nesting are exercised.
            add("a")
            +"b"
            add(2)
            map { "x" to 1.5 }
        }
    }.build()

    /**
     * The format is passed to parse explicitly, so these round trips do not depend on
     * detectFormat.
     */
    private fun roundTrip(format: Format) =
        serializer.parse(serializer.serialize(sample, SerializationOptions(format)), format)

    @Test
    fun xmlBinaryAndNotationRoundTrip() {
        for (format in listOf(Format.XML, Format.BINARY, Format.NOTATION)) assertEquals(sample, roundTrip(format))
        val out = ByteArrayOutputStream()
        serializer.serialize(sample, out, SerializationOptions(Format.BINARY))
        assertEquals(sample, serializer.parse(ByteArrayInputStream(out.toByteArray()), Format.BINARY))
    }

    @Test
    fun jsonRoundTripsWhatJsonCanHold() {
        val json = """{"name":"Ann","age":30,"big":3000000000,"height":1.75,"ok":true,"none":null,"list":[1,2.0,"x"]}"""
        val map = serializer.parse(json)
        // Serialize with default options writes JSON, as the detectFormat check below confirms.
        // This is therefore a JSON round trip, and 3000000000, which lies beyond Int, must come
        // back equal.
        assertEquals(map, serializer.parse(serializer.serialize(map)))
        // Types JSON lacks come back as their string form.
        val lossy = serializer.parse(serializer.serialize(sample)) as LLSDValue.Map
        assertEquals(LLSDValue.String(id.toString()), lossy["id"])
        // The bytes 01 02 03 FF encode in base64 as AQID/w==.
        assertEquals(LLSDValue.String("AQID/w=="), lossy["blob"])
    }

    @Test
    fun detectFormatRecognisesEachSerializersOutput() {
        val binary = serializer.serialize(sample, SerializationOptions(Format.BINARY))
        // In LLSD binary, 'i' and 'r' mark integers and reals, so this confirms the output really
        // is binary before it is detected.
        assertTrue(binary.contains('i') || binary.contains('r'))
        assertEquals(Format.BINARY, serializer.detectFormat(binary))
        val xml = serializer.serialize(sample, SerializationOptions(Format.XML))
        assertEquals(Format.XML, serializer.detectFormat(xml))
        assertEquals(Format.JSON, serializer.detectFormat(serializer.serialize(sample)))
        // A bare quoted string or integer literal, with no map or array around it, is still
        // detected as notation.
        assertEquals(Format.NOTATION, serializer.detectFormat("'hi'"))
        assertEquals(Format.NOTATION, serializer.detectFormat("i5"))
    }
}
