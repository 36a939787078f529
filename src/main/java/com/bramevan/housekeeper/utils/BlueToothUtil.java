package com.bramevan.housekeeper.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The one Bluetooth printer connection of the app, over the serial port profile.
 */
public class BlueToothUtil {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final BlueToothUtil INSTANCE = new BlueToothUtil();

    private BluetoothSocket mSocket;

    private BlueToothUtil() {
    }

    public static BlueToothUtil getInstance() {
        return INSTANCE;
    }

    /**
     * False also when the device has no Bluetooth.
     */
    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to switch Bluetooth on; the answer comes to onActivityResult with requestCode.
     */
    public void openBluetooth(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /**
     * Blocks until connected to the device with the given address, replacing any earlier
     * connection. Returns false when it fails. Call off the main thread.
     */
    public synchronized boolean connectDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) return false;
        close();
        try {
            adapter.cancelDiscovery();
            mSocket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
            mSocket.connect();
            return true;
        } catch (IOException | SecurityException e) {
            close();
            return false;
        }
    }

    public synchronized boolean isConnected() {
        return mSocket != null && mSocket.isConnected();
    }

    /**
     * The stream to the connected printer.
     */
    public synchronized OutputStream getBLEPrinting() throws IOException {
        if (!isConnected()) throw new IOException("No printer connected");
        return mSocket.getOutputStream();
    }

    private void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
            mSocket = null;
        }
    }
}
