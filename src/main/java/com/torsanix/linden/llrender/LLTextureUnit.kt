/*
 * One texture unit of the 32 that LLTextureUnitMgr keeps, known by its index. The renderer here is
 * Filament, which binds its own textures: no GL binding is held, so unbind has nothing to release.
 */
package com.torsanix.linden.llrender

class LLTextureUnit(val index: Int) {
    fun unbind() {}
}
