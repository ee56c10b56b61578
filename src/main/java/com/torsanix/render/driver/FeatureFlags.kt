/*
 * Holds the eight boolean gates the engine checks before taking optional rendering paths;
 * resolveFeatureFlags fills each from probed capabilities and a driver profile, and being a data
 * class gives it value equality and copy.
 */
package com.torsanix.render.driver

/**
 * Per-feature on/off gates derived from a [GpuCapabilities] + [GraphicsDriverProbe.DriverProfile]
 * pair.
 */
data class FeatureFlags(
    /**
     * `GL_EXT_buffer_storage` is present and the vendor is not PowerVR.
     */
    val persistentMappedUBO: Boolean,

    /**
     * GL ES 3.0+.
     */
    val occlusionQueries: Boolean,

    /**
     * GL ES 3.0+ with a max texture size of at least 1024.
     */
    val fxaa: Boolean,

    /**
     * GL ES 3.1+ with max texture and renderbuffer sizes of at least 2048.
     */
    val waterPlanarReflections: Boolean,

    /**
     * `GL_EXT_texture_filter_anisotropic` AND max anisotropy > 1.
     */
    val anisotropicFiltering: Boolean,

    /**
     * GL ES 3.1+.
     */
    val computeShaders: Boolean,

    /**
     * Vulkan present with hardware level >= 1.
     */
    val vulkanReady: Boolean,

    /**
     * Vendor is a tile-based GPU family (Mali, Adreno, PowerVR, Xclipse).
     */
    val tileBasedRenderer: Boolean
) {
    companion object {
        /**
         * ALL_OFF sets every gate false, so code holding it takes no optional path at all.
         */
        val ALL_OFF = FeatureFlags(
            persistentMappedUBO = false,
            occlusionQueries = false,
            fxaa = false,
            waterPlanarReflections = false,
            anisotropicFiltering = false,
            computeShaders = false,
            vulkanReady = false,
            tileBasedRenderer = false
        )
    }
}
