/*
 * Drives the printer screen end to end under Robolectric. It fakes an enabled adapter with two
 * bonded devices, a printer and a headset, and passes a filled OrderInfoPrinter through the
 * intent. It then checks that only the printer is listed and taps it. The bytes written to that
 * device's RFCOMM socket are decoded as GBK and checked for the receipt's header, customer, order
 * number, product line, total and closing star line.
 */
package com.lorsavio.bluetoothprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorsavio.bluetoothprinter.activity.PrinterSettingActivity;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.printer.OrderInfoPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** J62: an order's receipt goes from the printer screen to the paired Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class PrinterSettingActivityTest {

    /**
     * Builds a shadow device with a name and a BluetoothClass of the given major class, which is
     * what the screen can filter on.
     */
    private static BluetoothDevice device(String address, String name, int majorClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // BluetoothClass has no public constructor taking the class bits, so its int constructor
        // is called by reflection.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, majorClass)));
        return device;
    }

    @Test
    public void printsTheOrderOnThePairedPrinter() throws Exception {
        // Without BLUETOOTH_CONNECT granted, reading the bonded devices or their names could be
        // refused on newer platform levels.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = device("00:11:22:33:44:55", "58mm", BluetoothClass.Device.Major.IMAGING);
        // The audio/video device is bonded too, so the single list entry asserted below proves the
        // screen filters by class. Set.of needs distinct elements, and the two addresses differ.
        shadowOf(adapter).setBondedDevices(Set.of(printer, device("66:77:88:99:AA:BB", "耳机", BluetoothClass.Device.Major.AUDIO_VIDEO)));

        // the order as the order detail screen fills the printer before opening this screen
        OrderInfoPrinter receipt = new OrderInfoPrinter();
        receipt.setTenantName("演示企业");
        receipt.setStoreName("城东便利店");
        receipt.setOrderNo("DD000001");
        receipt.setOrderTime("2026-01-05 10:00");
        SkuInfo cola = new SkuInfo();
        cola.setName("可乐");
        // Two packs and no singles: the receipt line is expected to read "2箱" (checked below).
        cola.setPack_quantity(2);
        cola.setSingle_quantity(0);
        cola.setSale_single_price(1.5);
        // The amounts are strings; "36" is expected printed with two decimals as "￥36.00".
        cola.setTotal_amount("36");
        List<SkuInfo> products = new ArrayList<>();
        products.add(cola);
        receipt.setProducts(products);
        receipt.setOldTotalAmount("36");
        receipt.setTotalAmount("36");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrinterSettingActivity.class);
        intent.putExtra(PrinterSettingActivity.EXTRA_PRINTER, receipt);
        // setup() takes the activity through create, start and resume, so the list is filled
        // before it is read.
        PrinterSettingActivity activity = Robolectric.buildActivity(PrinterSettingActivity.class, intent).setup().get();
        // The ListView is taken as the first child of the content frame, so the screen's root view
        // is expected to be the list itself.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // only the imaging device (the printer) is offered
        assertEquals(1, list.getAdapter().getCount());

        // Tapping position 0, the printer, starts the print.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A socket is asked for from the same device with the same service UUID, and its output
        // sink is where the bytes written by the screen are read from.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The receipt's Chinese text is encoded as GBK, so decoding with any other charset would
        // make the contains checks fail.
        String text = new String(readUntilEnd(shadowOf(socket).getOutputStreamSink()), Charset.forName("GBK"));
        // Runs whatever is queued on the main looper, so work the print posted back to it finishes
        // inside the test.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(text, text.contains("演示企业"));
        assertTrue(text, text.contains("客户信息:城东便利店"));
        assertTrue(text, text.contains("订单编号:DD000001"));
        assertTrue(text, text.contains("1、可乐"));
        assertTrue(text, text.contains("2箱"));
        assertTrue(text, text.contains("￥36.00"));
        // The line of 32 stars is the end of the receipt, the same line readUntilEnd waits for.
        assertTrue(text, text.contains("********************************"));
    }

    /** Reads the printed bytes up to the closing star line. */
    private static byte[] readUntilEnd(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 10-second deadline bounds the wait. The clock is checked only between reads, so a read
        // that blocks can run past it.
        long deadline = System.currentTimeMillis() + 10000;
        byte[] buf = new byte[512];
        while (System.currentTimeMillis() < deadline) {
            // A negative count means the stream has ended: nothing more will come, so the loop
            // stops with what it has.
            int n = in.read(buf);
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            // The whole buffer is decoded on each pass, so the star line followed by a blank line
            // is found even when it arrives split across reads.
            if (out.toString("GBK").contains("********************************\n\n")) {
                break;
            }
        }
        // On timeout or end of stream the partial bytes are still returned, and the assertions
        // then print the text they got.
        return out.toByteArray();
    }
}
