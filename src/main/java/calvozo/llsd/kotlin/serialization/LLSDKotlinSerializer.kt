/*
 * Converts Kotlin LLSD values to and from JSON, notation, XML and binary, as strings or streams,
 * by switching to the Java LLSD model with toJavaLLSD and toKotlinLLSD and handing off to the Java
 * parsers and serializers. Every call makes a fresh parser or serializer, so the class keeps no
 * state between calls. Binary is Base64 text in the string methods but raw bytes in the stream
 * methods, so a result must be parsed back through the same kind of method. detectFormat guesses a
 * Format that can then be passed to parse.
 */
package calvozo.llsd.kotlin.serialization

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringWriter
import java.nio.charset.Charset
import java.util.Base64

import javax.xml.parsers.ParserConfigurationException

import kotlin.text.Charsets

import calvozo.llsd.LLSDBinaryParser
import calvozo.llsd.LLSDBinarySerializer
import calvozo.llsd.LLSDException
import calvozo.llsd.LLSDJsonParser
import calvozo.llsd.LLSDJsonSerializer
import calvozo.llsd.LLSDNotationParser
import calvozo.llsd.LLSDNotationSerializer
import calvozo.llsd.LLSDParser
import calvozo.llsd.kotlin.LLSDValue
import calvozo.llsd.kotlin.toJavaLLSD
import calvozo.llsd.kotlin.toKotlinLLSD

import org.xml.sax.SAXException

/**
 * Modern Kotlin serialization support for LLSD
 */
class LLSDKotlinSerializer {
    enum class Format {
        JSON, NOTATION, XML, BINARY
    }

    /**
     * serialize reads format, and the stream overload also reads charset for non-binary text;
     * parse takes a bare Format instead.
     */
    data class SerializationOptions(
        val format: Format = Format.JSON,
        val prettyPrint: Boolean = true,
        val indent: String = "  ",
        val bufferSize: Int = 8192,
        val charset: Charset = Charsets.UTF_8
    )

    /**
     * Serialize LLSD value to string with options
     */
    @Throws(IOException::class, LLSDException::class)
    fun serialize(value: LLSDValue, options: SerializationOptions = SerializationOptions()): String {
        val llsd = value.toJavaLLSD()
        return when (options.format) {
            Format.JSON -> LLSDJsonSerializer().let { serializer ->
                StringWriter().also { writer ->
                    serializer.serialize(llsd, writer)
                }.toString()
            }
            Format.NOTATION -> LLSDNotationSerializer().let { serializer ->
                StringWriter().also { writer ->
                    serializer.serialize(llsd, writer)
                }.toString()
            }
            // XML uses the Java object's toString rather than a dedicated serializer.
            Format.XML -> llsd.toString()
            Format.BINARY -> LLSDBinarySerializer().let { serializer ->
                val output = ByteArrayOutputStream()
                serializer.serialize(llsd, output)
                // Binary bytes are Base64-encoded so they fit in a String; parse(String, BINARY)
                // decodes them back.
                Base64.getEncoder().encodeToString(output.toByteArray())
            }
        }
    }

    /**
     * Serialize LLSD value to an output stream
     */
    @Throws(IOException::class, LLSDException::class)
    fun serialize(value: LLSDValue, output: OutputStream, options: SerializationOptions = SerializationOptions()) {
        when (options.format) {
            // Binary goes straight to the stream as raw bytes with no Base64 step; other formats
            // are built as a string first and then encoded with options.charset.
            Format.BINARY -> LLSDBinarySerializer().serialize(value.toJavaLLSD(), output)
            else -> {
                val content = serialize(value, options)
                output.write(content.toByteArray(options.charset))
            }
        }
    }

    /**
     * Parse string to LLSD value in the given format
     */
    @Throws(IOException::class, ParserConfigurationException::class, LLSDException::class, SAXException::class)
    fun parse(input: String, format: Format = Format.JSON): LLSDValue {
        val llsd = when (format) {
            // Text formats are always re-encoded as UTF-8 before parsing, whatever charset was
            // used to serialize them.
            Format.JSON -> LLSDJsonParser().parse(ByteArrayInputStream(input.toByteArray(Charsets.UTF_8)))
            Format.NOTATION -> LLSDNotationParser().parse(ByteArrayInputStream(input.toByteArray(Charsets.UTF_8)))
            Format.XML -> LLSDParser().parse(ByteArrayInputStream(input.toByteArray(Charsets.UTF_8)))
            // Binary content travels as Base64 text
            Format.BINARY -> LLSDBinaryParser().parse(ByteArrayInputStream(Base64.getDecoder().decode(input)))
        }
        return llsd.toKotlinLLSD()
    }

    /**
     * Parse from input stream in the given format
     */
    @Throws(IOException::class, ParserConfigurationException::class, LLSDException::class, SAXException::class)
    fun parse(input: InputStream, format: Format = Format.JSON): LLSDValue {
        val llsd = when (format) {
            Format.JSON -> LLSDJsonParser().parse(input)
            Format.NOTATION -> LLSDNotationParser().parse(input)
            Format.XML -> LLSDParser().parse(input)
            // The stream is read as raw binary, which matches the stream serialize overload but
            // not Base64 text.
            Format.BINARY -> LLSDBinaryParser().parse(input)
        }
        return llsd.toKotlinLLSD()
    }

    /**
     * Utility to detect format from content
     */
    fun detectFormat(content: String): Format {
        // Only the first non-blank character decides JSON or XML; otherwise Base64 text whose
        // first decoded byte is a binary LLSD marker (as serialize writes it) counts as binary,
        // and anything else, such as "'hi'" or "i5", gives NOTATION.
        return when {
            content.trim().startsWith('{') -> Format.JSON
            content.trim().startsWith('[') -> Format.JSON
            content.trim().startsWith('<') -> Format.XML
            isBase64Binary(content.trim()) -> Format.BINARY
            else -> Format.NOTATION
        }
    }

    private fun isBase64Binary(content: String): Boolean {
        val bytes = try { Base64.getDecoder().decode(content) } catch (e: IllegalArgumentException) { return false }
        return bytes.isNotEmpty() && bytes[0].toInt().toChar() in "!10irudbsl[{<"
    }
}
