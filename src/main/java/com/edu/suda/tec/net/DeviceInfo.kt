package com.edu.suda.tec.net

/**
 * Pairs a device string with an rssi integer, defaulting to empty and 0.
 */
data class DeviceInfo(
    var device: String = "",
    var rssi: Int = 0
)
