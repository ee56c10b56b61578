/*
 * Stand-in for the device's graphics driver probe (the GPU and its driver are not here): the
 * vendor families and the driver profile that render/driver's capability snapshot and feature gates
 * are written against.
 */
package com.torsanix.render.driver

object GraphicsDriverProbe {
    enum class VendorFamily { UNKNOWN, ADRENO, MALI, POWERVR, XCLIPSE }

    data class DriverProfile(val hasVulkan: Boolean, val vulkanHardwareLevel: Int)
}
