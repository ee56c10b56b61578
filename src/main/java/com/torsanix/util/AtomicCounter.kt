/*
 * Wraps one AtomicInteger so threads can share a count without locks; each method is one atomic
 * step.
 */
package com.torsanix.util

import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread-safe counter with atomic operations
 */
class AtomicCounter(initialValue: Int = 0) {
    private val atomicInteger = AtomicInteger(initialValue)

    fun get(): Int = atomicInteger.get()
    
    fun incrementAndGet(): Int = atomicInteger.incrementAndGet()
    
    /**
     * Returns the old value: from 5 the caller gets 5 and the counter holds 6. Past Int.MAX_VALUE
     * the value wraps to Int.MIN_VALUE.
     */
    fun getAndIncrement(): Int = atomicInteger.getAndIncrement()
    
    fun decrementAndGet(): Int = atomicInteger.decrementAndGet()
    
    fun getAndDecrement(): Int = atomicInteger.getAndDecrement()
    
    fun addAndGet(delta: Int): Int = atomicInteger.addAndGet(delta)
    
    fun compareAndSet(expected: Int, newValue: Int): Boolean = 
        atomicInteger.compareAndSet(expected, newValue)
}
