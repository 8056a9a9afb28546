/*
 * The screen is a bare ListView whose rows come from the devices list, so a row's position picks
 * the device to print to. When Bluetooth is off it asks for it to be turned on, and it fills the
 * list only when a result with request code 666 returns while Bluetooth is on. Printing runs on a
 * new thread: connect, write, close the socket, then report on the UI thread.
 */
package com.lorsavio.bluetoothprinter.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorsavio.bluetoothprinter.support.IBluetoothPrinter;
import com.lorsavio.lib.tool.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.device.BluetoothHelper;
import app.device.ThermalPrinter;

/**
 * Printer choice: lists the paired Bluetooth printers (imaging class); a tap connects over SPP and
 * prints the IBluetoothPrinter handed in as EXTRA_PRINTER in GBK.
 */
public class PrinterSettingActivity extends BaseActivity {
    public static final String EXTRA_PRINTER = "EXTRA_PRINTER";

    private IBluetoothPrinter printer;
    private List<BluetoothDevice> devices = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("打印机设置");
        printer = (IBluetoothPrinter) getIntent().getSerializableExtra(EXTRA_PRINTER);
        listView = new ListView(this);
        setContentView(listView);
        // showDevices replaces devices and the adapter together, so positions stay aligned; before
        // it runs the list is empty and no row can be tapped.
        listView.setOnItemClickListener((parent, view, position, id) -> print(devices.get(position)));

        if (BluetoothHelper.isBluetoothEnabled()) {
            showDevices();
        } else {
            BluetoothHelper.requestEnable(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 && BluetoothHelper.isBluetoothEnabled()) {
            showDevices();
        }
    }

    private void showDevices() {
        devices = BluetoothHelper.getImagingDevices();
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            names.add(device.getName() + "  " + device.getAddress());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // An empty result still sets an empty adapter, clearing any earlier rows.
        if (devices.isEmpty()) {
            toast("没有已配对的打印机");
        }
    }

    private void print(final BluetoothDevice device) {
        // Without a printer in the intent extra a tap does nothing, not even the wait dialog.
        if (printer == null) {
            return;
        }
        showWaitDialog("正在打印...");
        new Thread(() -> {
            String error = null;
            // A null socket means the connection failed, and no write is tried.
            BluetoothSocket socket = BluetoothHelper.connectSocket(device);
            if (socket == null) {
                error = "连接打印机失败";
            } else {
                try {
                    printer.print(new ThermalPrinter(socket.getOutputStream(), "GBK"));
                } catch (IOException e) {
                    error = "打印失败：" + e.getMessage();
                } finally {
                    // The socket is closed whether printing succeeded or threw, and a close
                    // failure is dropped so it does not replace the print result.
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            final String msg = error;
            // The dialog and messages must be handled on the UI thread; error stays null only when
            // the print completed.
            runOnUiThread(() -> {
                closeWaitDialog();
                if (msg == null) {
                    toast("打印完成");
                } else {
                    alertError(msg);
                }
            });
        }).start();
    }
}
