/*
 * Holds one shared reference; update and getAndUpdate retry compareAndSet until the transformed
 * value is stored with no other thread changing it in between.
 */
package com.torsanix.util

import java.util.concurrent.atomic.AtomicReference

/**
 * Lock-free atomic value holder with compare-and-swap
 */
class AtomicValue<T>(initialValue: T) {
    private val atomicReference = AtomicReference(initialValue)

    fun get(): T = atomicReference.get()

    fun set(value: T) = atomicReference.set(value)

    fun getAndSet(value: T): T = atomicReference.getAndSet(value)

    /**
     * Compares by reference identity, not equals, so an equal but distinct object fails.
     */
    fun compareAndSet(expected: T, newValue: T): Boolean {
        return atomicReference.compareAndSet(expected, newValue)
    }

    // Thread-safe update with retry loop (lock-free)
    fun update(transform: (T) -> T) {
        // The transform may run several times under contention, so it should have no side effects.
        while (true) {
            val current = get()
            val updated = transform(current)
            if (compareAndSet(current, updated)) {
                break
            }
        }
    }

    fun getAndUpdate(transform: (T) -> T): T {
        while (true) {
            val current = get()
            val updated = transform(current)
            if (compareAndSet(current, updated)) {
                // Returns the value the successful transform started from.
                return current
            }
        }
    }
}
