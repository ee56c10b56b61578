/*
 * An LLSD map as an event body: the map case of the full LLSD model (calvozo.llsd.kotlin), which
 * LLSDKotlinSerializer parses event queue bodies into. body["key"] never returns null; a missing
 * key reads as Undefined, and asString or asInt read the value.
 */
package com.torsanix.protocol.llsd

typealias LLSDMap = calvozo.llsd.kotlin.LLSDValue.Map
