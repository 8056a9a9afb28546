/*
 * Declares a serializable callback that prints its content on a given ThermalPrinter and may throw
 * IOException.
 */
package com.lorsavio.bluetoothprinter.support;

import app.device.ThermalPrinter;

import java.io.IOException;
import java.io.Serializable;

/**
 * 打印功能接口
 */
public interface IBluetoothPrinter extends Serializable {
	void print(ThermalPrinter printer) throws IOException;
}
