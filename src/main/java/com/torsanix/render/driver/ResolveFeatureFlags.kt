/*
 * Turns a probed capability snapshot plus a driver profile into FeatureFlags, deriving each gate
 * as a pure boolean from version thresholds, extension presence, size limits or vendor family.
 * Only vulkanReady reads the profile, and nothing is kept between calls.
 */
package com.torsanix.render.driver

/**
 * Apply vendor-aware workarounds and produce a [FeatureFlags] per [GpuCapabilities].
 */
fun resolveFeatureFlags(profile: GraphicsDriverProbe.DriverProfile, caps: GpuCapabilities): FeatureFlags {
    // 30 means ES 3.0 and 31 means ES 3.1, so a device reporting 32 passes both.
    val glEs30 = caps.glVersion >= 30
    val glEs31 = caps.glVersion >= 31

    // Persistent mapping is skipped on PowerVR even when buffer_storage is advertised.
    val persistent = caps.hasExtension("GL_EXT_buffer_storage") &&
        caps.vendor != GraphicsDriverProbe.VendorFamily.POWERVR
    val occlusion = glEs30 // sample_queries: ES 3.0
    val fxaa = glEs30 && caps.maxTextureSize >= 1024 // MRT: ES 3.0

    // Example: glVersion 30 with maxTextureSize 4096 turns fxaa on but this off, since it also
    // needs 31.
    val planarReflections = glEs31 && caps.maxTextureSize >= 2048 && caps.maxRenderbufferSize >= 2048

    val anisotropic = caps.hasExtension("GL_EXT_texture_filter_anisotropic") && caps.maxAnisotropy > 1f

    val computeShaders = glEs31 // COMPUTE_SHADER: hard ES 3.1+

    val vulkanReady = profile.hasVulkan && profile.vulkanHardwareLevel >= 1

    // Any other family, including UNKNOWN, gives false.
    val tbdr = setOf(
        GraphicsDriverProbe.VendorFamily.ADRENO,
        GraphicsDriverProbe.VendorFamily.MALI,
        GraphicsDriverProbe.VendorFamily.POWERVR,
        GraphicsDriverProbe.VendorFamily.XCLIPSE
    ).contains(caps.vendor)

    return FeatureFlags(
        persistentMappedUBO = persistent,
        occlusionQueries = occlusion,
        fxaa = fxaa,
        waterPlanarReflections = planarReflections,
        anisotropicFiltering = anisotropic,
        computeShaders = computeShaders,
        vulkanReady = vulkanReady,
        tileBasedRenderer = tbdr
    )
}
