/*
 * Holds an on/off flag in one AtomicBoolean that threads can share without locks.
 */
package com.torsanix.util

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Thread-safe boolean flag with atomic operations
 */
class AtomicFlag(initialValue: Boolean = false) {
    private val atomicBoolean = AtomicBoolean(initialValue)

    fun get(): Boolean = atomicBoolean.get()
    
    fun set(value: Boolean) = atomicBoolean.set(value)
    
    fun getAndSet(value: Boolean): Boolean = atomicBoolean.getAndSet(value)
    
    /**
     * Flips false to true and returns true only for the one caller that made the change; other
     * callers get false.
     */
    fun compareAndSetFalse(): Boolean = atomicBoolean.compareAndSet(false, true)
    
    fun compareAndSetTrue(): Boolean = atomicBoolean.compareAndSet(true, false)
}
