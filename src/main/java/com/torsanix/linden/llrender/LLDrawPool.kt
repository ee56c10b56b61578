/*
 * Base of a draw pool of one DrawPoolType: prerender, render for each pass and postrender are the
 * steps of a frame; a dirty pool has draws out of material order until sortByMaterial runs.
 */
package com.torsanix.linden.llrender

abstract class LLDrawPool(val type: DrawPoolType) {
    private var dirty = true

    open fun prerender() {}

    abstract fun render(pass: Int)

    open fun postrender() {}

    fun setDirty(dirty: Boolean) {
        this.dirty = dirty
    }

    /** The pool keeps no draws of its own here, so sorting settles only its dirty state. */
    fun sortByMaterial() {
        dirty = false
    }
}
