/*
 * Keeps a fixed table of 32 texture units, where unit i is built with index i. Lookups and
 * active-unit changes reject indices outside 0..31 with IllegalArgumentException, and unbindAll
 * unbinds every unit in index order.
 */
package com.torsanix.linden.llrender

// ---------------------------------------------------------------------------
// Texture unit manager
// ---------------------------------------------------------------------------

object LLTextureUnitMgr {

    private val units: Array<LLTextureUnit> = Array(32) { LLTextureUnit(it) }

    /**
     * The setter only checks and stores the index; no unit is bound or changed here.
     */
    var activeUnit: Int = 0
        set(index) {
            require(index in units.indices) { "Texture unit index out of range: $index" }
            field = index
        }

    fun getUnit(index: Int): LLTextureUnit {
        require(index in units.indices) { "Texture unit index out of range: $index" }
        return units[index]
    }

    fun unbindAll() = units.forEach { it.unbind() }

    val numUnits: Int get() = units.size
}
