/*
 * Checks the exact bytes that two layout calls write to the output stream, comparing them with
 * position commands built by the printer itself. Each test clears the stream after setup, so only
 * the printed row is compared.
 */
package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/** The receipt's column layout on the 384-dot paper: widths by scale, long names wrapped in their column. */
@RunWith(RobolectricTestRunner.class)
public class ThermalPrinterTest {

    private static final Charset GBK = Charset.forName("GBK");

    @Test
    public void longNameWrapsInItsColumnAndColumnsSplitByScale() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ThermalPrinter printer = new ThermalPrinter(out, "GBK");
        printer.setScale(0, 2f);
        // Clears the bytes written during construction and by setScale, so that only the printed
        // columns are compared.
        out.reset();

        // name column 2/3 of 384 = 256 dots: at 30 dots a wide character, 8 fit on a line
        printer.printColumns("一二三四五六七八九十", "2箱");

        // Expected bytes: position 0, eight characters, a jump to the 256-dot column, then the
        // quantity and a newline; after that, the two left-over characters at position 0 on their
        // own line.
        byte[] firstLine = concat(printer.buildPositionCommand(0), "一二三四五六七八".getBytes(GBK),
                printer.buildPositionCommand(256), "2箱".getBytes(GBK));
        byte[] secondLine = concat(printer.buildPositionCommand(0), "九十".getBytes(GBK));
        assertArrayEquals(concat(firstLine, "\n".getBytes(GBK), secondLine, "\n".getBytes(GBK)), out.toByteArray());
    }

    @Test
    public void rowPutsTheRightTextAgainstTheRightEdge() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ThermalPrinter printer = new ThermalPrinter(out, "GBK");
        out.reset();

        printer.printRow("合计", "￥36.00");

        byte[] row = out.toByteArray();
        // The row's total byte count for this text must be exactly 100.
        assertEquals(100, row.length);
        // "￥" is wide (24 dots) and "36.00" five narrow (60): 384 - 84 - 24 = 276
        byte[] position = printer.buildPositionCommand(276);
        // The position command is expected right after the left text's GBK bytes, which are 4
        // bytes for its 2 characters.
        int at = "合计".getBytes(GBK).length;
        for (int i = 0; i < position.length; i++) {
            assertEquals(position[i], row[at + i]);
        }
        // The right text has to appear whole in the decoded row.
        assertTrue(new String(row, GBK).contains("￥36.00"));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.write(part, 0, part.length);
        }
        return all.toByteArray();
    }
}
