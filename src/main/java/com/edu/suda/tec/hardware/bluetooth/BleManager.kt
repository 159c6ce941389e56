/*
 * Process-wide singleton that wraps the system BluetoothManager to read adapter state, find a
 * bonded or GATT-connected device by bike number, and turn Bluetooth on. The first getInstance
 * call builds it with the application context and registers one broadcast receiver for ACL connect
 * and disconnect, bond-state and adapter-state actions. That receiver sends adapter on/off states
 * to one listener list and named-device events to the other. It also posts newly bonded devices to
 * onBleBoundChange. Lookups return null or false rather than throwing when Bluetooth is off,
 * permission is missing or nothing matches.
 */
package com.edu.suda.tec.hardware.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.common.ext.checkAllBlePermission
import com.blankj.utilcode.util.Utils
import java.util.LinkedList

class BleManager private constructor() {
    /**
     * Set only in getInstance; while it is null, isBleEnable is false and every lookup returns
     * null.
     */
    private var mBluetoothManager: BluetoothManager? = null

    /**
     * Gets the raw adapter state for each ACTION_STATE_CHANGED broadcast.
     */
    private var mBleOpenOrCloseListeners = LinkedList<BleOpenOrCloseStatusChangeListener>()
    private var mBlueToothReceiver: BlueToothReceiver? = null
    /**
     * Gets the action and device for every broadcast that carries a device with a non-blank name.
     */
    private var mBleStatusChangeListeners = LinkedList<BleStatusChangeListener>()

    /**
     * Posted rather than set, so it may be updated from the receiver without requiring the caller
     * to be on the main thread.
     */
    val onBleBoundChange = MutableLiveData<BluetoothDevice>()

    /**
     * Builds a new receiver on each call and keeps only the latest in mBlueToothReceiver.
     */
    fun registerReceiver(context: Context, mListener:(BluetoothDevice)->Unit) {
        mBlueToothReceiver = BlueToothReceiver(mListener)
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(mBlueToothReceiver, intentFilter)
    }

    /**
     * The checks run in order: the adapter is enabled, a context exists, and the permission check
     * passes with its flag false, unlike openBle, which passes true.
     */
    fun getBoundDevice(context: Context?, bikeNo: String): BluetoothDevice? {
        if (!isBleEnable()) {
            return null
        }
        if (context == null) {
            return null
        }
        if (!context.checkAllBlePermission(false)) {
            return null
        }
        val bluetoothAdapter = mBluetoothManager?.adapter ?: return null
        if (!bluetoothAdapter.isEnabled) {
            return null
        }
        // Returns the first bonded device whose name is the prefix plus the bike number; for
        // bikeNo "123", only "HB123" or "HE123" match.
        val bondedDevices = bluetoothAdapter.bondedDevices
        if (bondedDevices != null) {
            for (bondedDevice in bondedDevices) {
                if (bondedDevice.name == "HB$bikeNo" || bondedDevice.name == "HE$bikeNo") {
                    return bondedDevice
                }
            }
        }
        return null
    }

    /**
     * Same guards and name rule as getBoundDevice, but it searches devices currently connected
     * over the GATT profile instead of the bonded set.
     */
    fun getConnectDevice(context: Context?, bikeNo: String): BluetoothDevice? {
        if (!isBleEnable()) {
            return null
        }
        if (context == null) {
            return null
        }
        if (!context.checkAllBlePermission(false)) {
            return null
        }
        val bluetoothManager = mBluetoothManager
        val devices = bluetoothManager?.getConnectedDevices(BluetoothProfile.GATT)
        if (devices != null) {
            for (device in devices) {
                if (device.name == "HB$bikeNo" || device.name == "HE$bikeNo") {
                    return device
                }
            }
        }
        return null
    }

    /**
     * Requires both a name match among bonded devices and a bondState of BOND_BONDED.
     */
    fun isBonded(context: Context?, bikeNo: String): Boolean {
        val bondedDevice = getBoundDevice(context, bikeNo)
        return bondedDevice != null && bondedDevice.bondState == BluetoothDevice.BOND_BONDED
    }

    fun isGattConnected(context: Context?, bikeNo: String): Boolean {
        return getConnectDevice(context, bikeNo) != null
    }

    fun isBleEnable(): Boolean {
        return mBluetoothManager?.adapter?.isEnabled ?: false
    }

    /**
     * "bluetooth" is the system Bluetooth service name. If permission is granted, it first tries
     * to enable the adapter directly. When enable() returns false, it launches the system enable
     * request. Without permission, it goes straight to that request. Any exception is printed and
     * swallowed.
     */
    fun openBle(context: Context) {
        try {
            if (context.checkAllBlePermission(true)) {
                val bluetoothManager: BluetoothManager? =
                    context.getSystemService("bluetooth") as? BluetoothManager
                val bluetoothAdapter = bluetoothManager?.adapter
                if (bluetoothAdapter != null && !bluetoothAdapter.enable()) {
                    context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                }
            } else {
                context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The contains check keeps a listener from being added twice, so it is notified once per
     * broadcast.
     */
    fun addBleStatusChangeListener(listener: BleStatusChangeListener) {
        try {
            if (!mBleStatusChangeListeners.contains(listener)) {
                mBleStatusChangeListeners.add(listener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeBleStatusChangeListener(listener: BleStatusChangeListener) {
        try {
            mBleStatusChangeListeners.remove(listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addBleOpenOrCloseStatusChangeListener(listener: BleOpenOrCloseStatusChangeListener) {
        try {
            if (!mBleOpenOrCloseListeners.contains(listener)) {
                mBleOpenOrCloseListeners.add(listener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeBleOpenOrCloseStatusChangeListener(listener: BleOpenOrCloseStatusChangeListener) {
        try {
            mBleOpenOrCloseListeners.remove(listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: BleManager? = null

        /**
         * Double-checked creation: the unsynchronized read serves later calls, and the second
         * check inside the lock stops two threads from both building a manager.
         */
        fun getInstance(): BleManager {
            return instance ?: synchronized(this) {
                instance ?: BleManager().also { manager ->
                    val context = Utils.getApp().applicationContext
                    val bluetoothManager: BluetoothManager? =
                        context.getSystemService("bluetooth") as?
                                BluetoothManager
                    if (bluetoothManager != null) {
                        manager.mBluetoothManager = bluetoothManager
                    }

                    // Only bond-state broadcasts that reach BOND_BONDED call this lambda; see the
                    // receiver.
                    manager.registerReceiver(context) {
                        manager.onBleBoundChange.postValue(it)
                    }

                    instance = manager
                }
            }
        }
    }

    interface BleStatusChangeListener {
        fun onReceiver(action: String, data: Any?)
    }

    interface BleOpenOrCloseStatusChangeListener {
        fun onReceiver(state: Int)
    }

    /**
     * Inner, so it reads the enclosing manager's listener lists directly.
     */
    inner class BlueToothReceiver(var mListener:(BluetoothDevice)->Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: ""
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                intent ?: return
                // -1 is passed to listeners when the broadcast has no state extra.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                try {
                    // The try wraps the whole loop, so one throwing listener stops the ones after
                    // it. A copy is walked, so a listener may remove itself.
                    for (listener in mBleOpenOrCloseListeners.toList()) {
                        listener.onReceiver(state)
                    }
                } catch (e:Exception) {
                    e.printStackTrace()
                }
            }

            // Adapter state broadcasts carry no device extra, so after notifying the open/close
            // listeners they normally end here.
            val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    ?: return
            // Devices with a null or blank name are dropped before any listener or the bond
            // callback sees them.
            if (device.name.isNullOrBlank()) {
                return
            }

            Log.e("ble", "======>action:$action;deviceName:${device.name}")


            // Bonding to states other than BOND_BONDED still reaches the status listeners below,
            // but not the bond callback.
            if (action == BluetoothDevice.ACTION_BOND_STATE_CHANGED && device.bondState == BluetoothDevice.BOND_BONDED) {
                mListener(device)
            }

            try {
                // Every remaining action is forwarded with the device as data; a copy is walked, so
                // a listener may remove itself.
                for (listener in mBleStatusChangeListeners.toList()) {
                    listener.onReceiver(action, device)
                }
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }
    }

}
