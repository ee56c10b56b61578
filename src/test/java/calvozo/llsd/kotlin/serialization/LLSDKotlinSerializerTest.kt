package calvozo.llsd.kotlin.serialization

import calvozo.llsd.LLSDException
import calvozo.llsd.kotlin.LLSDMapBuilder
import calvozo.llsd.kotlin.LLSDValue
import calvozo.llsd.kotlin.serialization.LLSDKotlinSerializer.Format
import calvozo.llsd.kotlin.serialization.LLSDKotlinSerializer.SerializationOptions
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URI
import java.time.Instant
import java.util.Base64
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.xml.sax.SAXException

class LLSDKotlinSerializerTest {
    private val serializer = LLSDKotlinSerializer()
    private val id = UUID.fromString("6e2a7b5c-1d3f-4a8b-9c0d-112233445566")
    private val born = Instant.parse("2020-05-06T07:08:09.123Z")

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
        "tags".array { add("a"); +"b"; add(2); map { "x" to 1.5 } }
    }.build()

    private fun roundTrip(format: Format) = serializer.parse(serializer.serialize(sample, SerializationOptions(format)), format)

    @Test
    fun xmlParsesLlsdTextAndRoundTrips() {
        val xml = """<?xml version="1.0" encoding="UTF-8"?>
            <llsd><map>
              <key>agent_id</key><uuid>6e2a7b5c-1d3f-4a8b-9c0d-112233445566</uuid>
              <key>count</key><integer>7</integer>
              <key>scale</key><real>0.5</real>
              <key>ok</key><boolean>1</boolean>
              <key>when</key><date>2020-05-06T07:08:09.123Z</date>
              <key>data</key><binary encoding="base64">AQID</binary>
              <key>list</key><array><string>a &amp; b</string><undef /><integer /></array>
            </map></llsd>"""
        val map = serializer.parse(xml, Format.XML) as LLSDValue.Map
        assertEquals(LLSDValue.UUID(id), map["agent_id"])
        assertEquals(LLSDValue.Integer(7), map["count"])
        assertEquals(LLSDValue.Real(0.5), map["scale"])
        assertEquals(LLSDValue.Boolean(true), map["ok"])
        assertEquals(LLSDValue.Date(born), map["when"])
        assertEquals(LLSDValue.Binary(byteArrayOf(1, 2, 3)), map["data"])
        assertEquals(LLSDValue.Array(mutableListOf(LLSDValue.String("a & b"), LLSDValue.Undefined, LLSDValue.Integer(0))), map["list"])
        assertEquals(sample, roundTrip(Format.XML))
    }

    @Test
    fun binaryParsesLlsdBytesAndRoundTrips() {
        val bytes = byteArrayOf('{'.code.toByte(), 0, 0, 0, 2,
            'k'.code.toByte(), 0, 0, 0, 3, 'a'.code.toByte(), 'g'.code.toByte(), 'e'.code.toByte(), 'i'.code.toByte(), 0, 0, 1, 2,
            'k'.code.toByte(), 0, 0, 0, 2, 'o'.code.toByte(), 'k'.code.toByte(), '1'.code.toByte(),
            '}'.code.toByte())
        val map = serializer.parse(ByteArrayInputStream(bytes), Format.BINARY) as LLSDValue.Map
        assertEquals(LLSDValue.Integer(258), map["age"])
        assertEquals(LLSDValue.Boolean(true), map["ok"])

        assertEquals(sample, roundTrip(Format.BINARY))
        val out = ByteArrayOutputStream()
        serializer.serialize(sample, out, SerializationOptions(Format.BINARY))
        assertEquals(sample, serializer.parse(ByteArrayInputStream(out.toByteArray()), Format.BINARY))
    }

    @Test
    fun notationParsesLlsdTextAndRoundTrips() {
        val text = """{'name':'Ann\'s', "age":i30, 'ok':T, 'no':false, 'id':u6e2a7b5c-1d3f-4a8b-9c0d-112233445566,
            'when':d"2020-05-06T07:08:09.123Z", 'home':l"http://127.0.0.1/x", 'b64':b64"AQID", 'b16':b16"0A0B",
            'raw':b(3)"abc", s(3)"key":s(2)"hi", 'list':[r1.5, !, "dq\x41"]}"""
        val map = serializer.parse(text, Format.NOTATION) as LLSDValue.Map
        assertEquals(LLSDValue.String("Ann's"), map["name"])
        assertEquals(LLSDValue.Integer(30), map["age"])
        assertEquals(LLSDValue.Boolean(true), map["ok"])
        assertEquals(LLSDValue.Boolean(false), map["no"])
        assertEquals(LLSDValue.UUID(id), map["id"])
        assertEquals(LLSDValue.Date(born), map["when"])
        assertEquals(LLSDValue.URI(URI("http://127.0.0.1/x")), map["home"])
        assertEquals(LLSDValue.Binary(byteArrayOf(1, 2, 3)), map["b64"])
        assertEquals(LLSDValue.Binary(byteArrayOf(10, 11)), map["b16"])
        assertEquals(LLSDValue.Binary("abc".toByteArray()), map["raw"])
        assertEquals(LLSDValue.String("hi"), map["key"])
        assertEquals(LLSDValue.Array(mutableListOf(LLSDValue.Real(1.5), LLSDValue.Undefined, LLSDValue.String("dqA"))), map["list"])
        assertEquals(sample, roundTrip(Format.NOTATION))
    }

    @Test
    fun jsonParsesLlsdJsonAndRoundTripsWhatJsonCanHold() {
        val map = serializer.parse("""{"name":"Ann","age":30,"big":3000000000,"height":1.75,"ok":true,"none":null,"list":[1,2.0,"x"]}""") as LLSDValue.Map
        assertEquals(LLSDValue.String("Ann"), map["name"])
        assertEquals(LLSDValue.Integer(30), map["age"])
        assertEquals(LLSDValue.Real(3e9), map["big"])
        assertEquals(LLSDValue.Real(1.75), map["height"])
        assertEquals(LLSDValue.Boolean(true), map["ok"])
        assertEquals(LLSDValue.Undefined, map["none"])
        assertEquals(LLSDValue.Array(mutableListOf(LLSDValue.Integer(1), LLSDValue.Real(2.0), LLSDValue.String("x"))), map["list"])
        assertEquals(map, serializer.parse(serializer.serialize(map)))
        // Types JSON lacks come back as their string form.
        val lossy = serializer.parse(serializer.serialize(sample)) as LLSDValue.Map
        assertEquals(LLSDValue.String(id.toString()), lossy["id"])
        assertEquals(LLSDValue.String("AQID/w=="), lossy["blob"])
    }

    @Test
    fun detectFormatRecognisesEachSerializersOutput() {
        val binary = serializer.serialize(sample, SerializationOptions(Format.BINARY))
        assertTrue(binary.contains('i') || binary.contains('r'))
        assertEquals(Format.BINARY, serializer.detectFormat(binary))
        assertEquals(Format.XML, serializer.detectFormat(serializer.serialize(sample, SerializationOptions(Format.XML))))
        assertEquals(Format.JSON, serializer.detectFormat(serializer.serialize(sample)))
        assertEquals(Format.NOTATION, serializer.detectFormat("'hi'"))
        assertEquals(Format.NOTATION, serializer.detectFormat("i5"))
    }

    @Test
    fun malformedInputRaisesLlsdException() {
        for (xml in listOf("<llsd><integer>abc</integer></llsd>", "<llsd><bogus/></llsd>",
                "<llsd><map><key>a</key></map></llsd>", "<other/>", "<llsd><uuid>nope</uuid></llsd>")) {
            assertThrows(xml, LLSDException::class.java) { serializer.parse(xml, Format.XML) }
        }
        assertThrows(SAXException::class.java) { serializer.parse("<llsd><integer>", Format.XML) }
        for (bytes in listOf(byteArrayOf('i'.code.toByte(), 0, 0), byteArrayOf('x'.code.toByte()),
                byteArrayOf('s'.code.toByte(), 0, 0, 0, 9, 'a'.code.toByte()), byteArrayOf('['.code.toByte(), 0, 0, 0, 1, '!'.code.toByte()))) {
            assertThrows(LLSDException::class.java) { serializer.parse(Base64.getEncoder().encodeToString(bytes), Format.BINARY) }
        }
        for (text in listOf("'unterminated", "{'a' i1}", "iabc", "[i1 i2]", "b(5)\"ab\"", "?")) {
            assertThrows(text, LLSDException::class.java) { serializer.parse(text, Format.NOTATION) }
        }
        assertThrows(LLSDException::class.java) { serializer.parse("""{"a":""") }
    }
}
