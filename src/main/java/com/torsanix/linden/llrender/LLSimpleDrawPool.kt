/*
 * SIMPLE-type draw pool whose prerender clears the dirty flag, whose render sorts by material, and
 * whose postrender does nothing.
 */
package com.torsanix.linden.llrender

class LLSimpleDrawPool : LLDrawPool(DrawPoolType.SIMPLE) {
    override fun prerender() {
        setDirty(false)
    }

    override fun render(pass: Int) {
        sortByMaterial()
    }

    override fun postrender() {}
}
