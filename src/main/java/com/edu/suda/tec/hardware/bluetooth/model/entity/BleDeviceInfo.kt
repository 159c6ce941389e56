package com.edu.suda.tec.hardware.bluetooth.model.entity

import android.bluetooth.BluetoothDevice
import java.io.Serializable
import no.nordicsemi.android.support.v18.scanner.ScanResult

/**
 * 蓝牙扫描设备实体 BLEDeviceInfo
 */
data class BleDeviceInfo(
    // 设备名称
    var deviceName : String = "",
    // 设备
    var bluetoothDevice : BluetoothDevice,
    // 设备信号
    var rssi : Int = -60,
    // 扫描次数
    var scanCount : Int = 0,
    // 是否连接成功
    var isConnected : Boolean = false,
    // 是否配对成功
    var isBonded : Boolean = false,
    // 设备扫描Ble花费的时间
    var scanSpendTime : Long = 0,
    // Ble设备是否自动连接
    var autoConnect : Boolean = false
) : Serializable {
    // 扫描结果
    var scanResult : ScanResult ?= null
}
