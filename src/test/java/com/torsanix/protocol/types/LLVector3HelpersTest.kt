/*
 * The vector helpers over LLVector3.
 */
package com.torsanix.protocol.types

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LLVector3HelpersTest {
    @Test
    fun areParallelAcceptsParallelVectorsOffTheAxes() {
        // 1 - |dot| of the normalized (1,1,0) and (2,2,0) is ~6e-8 in float, above the old 1e-12.
        assertTrue(areParallel(LLVector3(1f, 1f, 0f), LLVector3(2f, 2f, 0f)))
        assertTrue(areParallel(LLVector3(1f, 2f, 3f), LLVector3(-3f, -6f, -9f)))
        assertFalse(areParallel(LLVector3(1f, 1f, 0f), LLVector3(1f, 0.9f, 0f)))
    }
}
