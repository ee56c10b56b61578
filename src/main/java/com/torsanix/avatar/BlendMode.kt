/*
 * Declares four blend modes as a plain enum with no fields or methods.
 */
package com.torsanix.avatar

enum class BlendMode {
    NORMAL, MULTIPLY, ADD, MASK
}
