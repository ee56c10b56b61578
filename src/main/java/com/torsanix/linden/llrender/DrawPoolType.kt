/*
 * Kinds of draw pool; SIMPLE holds plain opaque geometry.
 */
package com.torsanix.linden.llrender

enum class DrawPoolType {
    SIMPLE,
}
