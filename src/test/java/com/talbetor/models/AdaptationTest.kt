package com.talbetor.models

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class AdaptationTest {
    @Test
    fun adaptationSerializesAndFillsDefaults() {
        val adaptation = Adaptation(LayoutAdaptation("compact", 1.25f))
        val json = Json.encodeToString(Adaptation.serializer(), adaptation)
        assertEquals(adaptation, Json.decodeFromString(Adaptation.serializer(), json))
        assertEquals(Adaptation(LayoutAdaptation("hdpi", 1f)), Json.decodeFromString(Adaptation.serializer(), """{"layout":{"density":"hdpi"}}"""))
        assertEquals(Adaptation(null), Json.decodeFromString(Adaptation.serializer(), "{}"))
    }
}
