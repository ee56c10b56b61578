/*
 * Distinguishes unencoded payloads from zero-coded ones; only two constants exist.
 */
package com.torsanix.linden.llmessage

enum class Encoding {
    UNENCODED,
    ZEROCODED,
}
