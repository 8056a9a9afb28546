/*
 * Static helpers for classic Bluetooth: open an RFCOMM socket to a device, list paired devices,
 * filter them by major device class, check the adapter state and ask the user to turn Bluetooth
 * on. getImagingDevices and getDevicesByMajorClass build on getBondedDevices2.
 */
package app.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public abstract class BluetoothHelper {

    public static BluetoothSocket connectSocket(BluetoothDevice device) {
        BluetoothSocket socket = null;
        try {
            // Uses the standard Serial Port Profile service UUID, so the remote device must offer
            // a serial-port service.
            socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        } catch (IOException ignored) {
            // A socket that cannot be created yields null, as a failed connect does below; callers
            // get either a connected socket or null.
            return null;
        }
        try {
            // connect blocks until the link is up or fails; on failure the socket is closed before
            // null is returned, so no half-open socket leaks to the caller.
            socket.connect();
        } catch (IOException ex) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
        return socket;
    }

    public static List<BluetoothDevice> getBondedDevices2() {
        List<BluetoothDevice> result = new ArrayList<>();

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        // Copies the adapter's set into a new list, so callers may change the result freely; an
        // empty set gives an empty list.
        if (devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                result.add(device);
            }
        }

        return result;
    }

    public static List<BluetoothDevice> getImagingDevices() {
        return getDevicesByMajorClass(BluetoothClass.Device.Major.IMAGING);
    }

    public static List<BluetoothDevice> getDevicesByMajorClass(int majorClass) {
        List<BluetoothDevice> devices = getBondedDevices2();
        List<BluetoothDevice> rs = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            // Compares only the major class, so every subtype under it (for example, every imaging
            // subtype) matches.
            if (device.getBluetoothClass().getMajorDeviceClass() == majorClass) {
                rs.add(device);
            }
        }

        return rs;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The null check covers devices without a Bluetooth adapter, where this reports false
        // instead of throwing.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public static void requestEnable(Activity activity) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer comes back to the activity's onActivityResult with request code 666,
        // which the caller must match.
        activity.startActivityForResult(intent, 666);
    }

}
