/*
 * Records what the GPU and driver report: version, vendor family, identification strings,
 * extension set and size limits. resolveFeatureFlags reads glVersion, vendor, extensions through
 * hasExtension, both size limits and maxAnisotropy to set the gates, while summary builds a
 * one-line description.
 */
package com.torsanix.render.driver

/**
 * Snapshot of GL ES capabilities on the running device.
 *
 * Distinction from [FeatureFlags]:
 *   - [GpuCapabilities] is the raw probe — what the GPU and driver claim.
 *   - [FeatureFlags] is the policy — which engine paths are actually enabled
 *     after vendor-aware overrides.
 */
data class GpuCapabilities(
    val glVersion: Int,
    val vendor: GraphicsDriverProbe.VendorFamily,
    val rendererString: String,
    val vendorString: String,
    val versionString: String,
    val extensions: Set<String>,
    val maxTextureSize: Int,
    val maxRenderbufferSize: Int,
    val maxSamples: Int,
    val maxUniformBlockSize: Int,
    val maxAnisotropy: Float
) {
    /**
     * Exact, case-sensitive lookup in the set; any name not stored returns false.
     */
    fun hasExtension(name: String): Boolean = extensions.contains(name)

    fun summary(): String {
        val sb = StringBuilder()
        sb.append("GL ES $glVersion (${vendorString} / ${rendererString})")
        sb.append(" maxTex=$maxTextureSize")
        // MSAA and anisotropy appear only above 1: maxSamples 4 adds " msaa=4", while 0 or 1 adds
        // nothing.
        if (maxSamples > 1) sb.append(" msaa=$maxSamples")
        if (maxAnisotropy > 1f) sb.append(" aniso=$maxAnisotropy")
        return sb.toString()
    }

    /**
     * With glVersion 0, no extensions, zero sizes, anisotropy 1 and vendor UNKNOWN, EMPTY makes
     * every gate from resolveFeatureFlags false except vulkanReady, which reads only the profile.
     */
    companion object {
        /** Sentinel used before any probe has run. */
        val EMPTY = GpuCapabilities(
            glVersion = 0,
            vendor = GraphicsDriverProbe.VendorFamily.UNKNOWN,
            rendererString = "",
            vendorString = "",
            versionString = "",
            extensions = emptySet(),
            maxTextureSize = 0,
            maxRenderbufferSize = 0,
            maxSamples = 0,
            maxUniformBlockSize = 0,
            maxAnisotropy = 1f
        )
    }
}
