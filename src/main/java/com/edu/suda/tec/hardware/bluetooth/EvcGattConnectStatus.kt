/*
 * Open, mutable pair of a state string and a Bluetooth device.
 */
package com.edu.suda.tec.hardware.bluetooth

import android.bluetooth.BluetoothDevice

open class EvcGattConnectStatus(var state: String, var device: BluetoothDevice)
