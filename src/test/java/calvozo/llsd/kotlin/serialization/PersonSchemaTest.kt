/*
 * Checks PersonSchema.validate on maps produced by the serializer. A person encoded to XML and
 * parsed back validates to the matching Person, and an age given as text is accepted. Maps with no
 * name, an age of -1 or the email 'ab' must throw IllegalArgumentException.
 */
package calvozo.llsd.kotlin.serialization

import calvozo.llsd.kotlin.LLSDMapBuilder
import calvozo.llsd.kotlin.LLSDValue
import calvozo.llsd.kotlin.serialization.LLSDKotlinSerializer.Format
import calvozo.llsd.kotlin.serialization.LLSDKotlinSerializer.SerializationOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PersonSchemaTest {
    private val serializer = LLSDKotlinSerializer()
    private val schema = PersonSchema()

    @Test
    fun personEncodesToLlsdAndDecodesThroughTheSchema() {
        // Encoding to XML and parsing back means validate sees the LLSDValue types that a real XML
        // reply yields.
        val encoded = serializer.serialize(LLSDMapBuilder().apply {
            "name" to "Ann Lee"
            "age" to 30
            "email" to "ann@example.org"
        }.build(), SerializationOptions(Format.XML))
        val decoded = serializer.parse(encoded, Format.XML) as LLSDValue.Map
        assertEquals(Person("Ann Lee", 30, "ann@example.org"), schema.validate(decoded))
        // An age sent as text still reads as a number.
        val notation = serializer.parse("{'name':'Bo','age':'41','email':'bo@x'}", Format.NOTATION) as LLSDValue.Map
        assertEquals(Person("Bo", 41, "bo@x"), schema.validate(notation))
    }

    @Test
    fun invalidPeopleAreRejected() {
        // Each text spoils one field. Passing the text as the assertion message names the case
        // that failed.
        for (text in listOf(
            "{'age':i3,'email':'a@b'}",
            "{'name':'A','age':i-1,'email':'a@b'}",
            "{'name':'A','age':i3,'email':'ab'}",
        )) {
            val map = serializer.parse(text, Format.NOTATION) as LLSDValue.Map
            assertThrows(text, IllegalArgumentException::class.java) { schema.validate(map) }
        }
    }
}
