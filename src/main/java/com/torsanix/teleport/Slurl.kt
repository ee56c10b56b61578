/*
 * A location link: a region name and a position in it. parse reads secondlife://Region/x/y/z, the
 * hop://grid/Region/x/y/z form and a map page's https://host/secondlife/Region/x/y/z; a missing
 * coordinate is the region's centre at ground level. toString writes the secondlife:// form.
 */
package com.torsanix.teleport

import java.net.URLDecoder
import java.net.URLEncoder

data class Slurl(val regionName: String, val x: Float = 128f, val y: Float = 128f, val z: Float = 0f) {
    override fun toString(): String =
        "secondlife://${URLEncoder.encode(regionName, "UTF-8").replace("+", "%20")}" +
            "/${x.toInt()}/${y.toInt()}/${z.toInt()}"

    companion object {
        fun parse(link: String): Slurl? {
            val scheme = link.substringBefore("://", "").lowercase()
            var parts = link.substringAfter("://").split('/')
            parts = when (scheme) {
                "secondlife" -> parts
                "hop" -> parts.drop(1)
                "http", "https" ->
                    parts.drop(1).takeIf { it.firstOrNull().equals("secondlife", true) }?.drop(1) ?: return null
                else -> return null
            }
            val region = parts.firstOrNull()?.let { URLDecoder.decode(it, "UTF-8") }?.trim()
            if (region.isNullOrEmpty()) return null
            val xyz = parts.drop(1).map { it.toFloatOrNull() }
            return Slurl(region, xyz.getOrNull(0) ?: 128f, xyz.getOrNull(1) ?: 128f, xyz.getOrNull(2) ?: 0f)
        }
    }
}
