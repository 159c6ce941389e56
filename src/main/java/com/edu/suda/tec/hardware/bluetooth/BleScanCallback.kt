/*
 * Callback for BLE scans: one call per found device, returning a Boolean; an error code; and a
 * timeout.
 */
package com.edu.suda.tec.hardware.bluetooth

import com.edu.suda.tec.hardware.bluetooth.model.entity.BleDeviceInfo

interface BleScanCallback {

    /**
     * @param device 扫描到的BLE设备信息
     */
    fun onDevicesFind(device: BleDeviceInfo): Boolean

    /**
     * @param code    错误码
     */
    fun onError(code: Int)

    fun onTimeOut()

}
