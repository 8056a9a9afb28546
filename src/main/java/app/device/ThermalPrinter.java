/*
 * Drives an ESC/POS-style thermal printer through one output stream, at a paper width of 384 dots.
 * Plain text goes through the charset writer and raw command bytes go straight to the stream; each
 * write is flushed at once, so the two paths reach the printer in call order. printColumns splits
 * the width among columns by per-index scale weights, wraps each column with printWrapped, and
 * collects the pieces in per-line byte buffers via appendBuffer. Every piece starts with an
 * absolute-position command, then each buffered line is written and ended with a newline. Widths
 * are estimated at 12 dots for half-width and 24 for full-width characters.
 */
package app.device;

import android.util.SparseArray;

import app.text.TextWidth;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class ThermalPrinter {

    /**
     * Index n holds the four-bit binary string of n, for n from 0 to 15.
     */
    public static String[] binaryNibbles = {"0000", "0001", "0010", "0011", "0100", "0101", "0110", "0111", "1000",
            "1001", "1010", "1011", "1100", "1101", "1110", "1111"};

    public OutputStreamWriter writer;
    public OutputStream stream;
    /**
     * Column weights keyed by column index; an index never set reads as 1.0 through getScale.
     */
    public SparseArray<Float> scales = new SparseArray<>();
    /**
     * Encoded bytes for each wrapped output line, keyed by line number from 0; printColumns clears
     * and rebuilds it on every call.
     */
    public SparseArray<byte[]> buffers = new SparseArray<>();

    public ThermalPrinter(OutputStream outputStream, String charset) throws IOException {
        this.writer = new OutputStreamWriter(outputStream, charset);
        this.stream = outputStream;

        // Sends ESC @ at construction, so printing starts from the printer's default settings.
        reset();
    }

    public final float getScale(int index) {
        return scales.get(index, 1.0f);
    }

    public final byte[] toGbkBytes(String s) throws UnsupportedEncodingException {
        // Always encodes as GBK whatever charset the writer uses; every byte-level path (printRow,
        // appendBuffer) relies on this.
        return (s.getBytes("GBK"));
    }

    public final int getRightPadding(String x) {
        // Dots left of the 384-dot line after x, negative when x is wider; for example "Total"
        // measures 5 × 12 = 60, leaving 324.
        return 384 - measureWidth(x);
    }

    public final int measureWidth(String x) {
        int sum = 0;
        for (int i = 0; i < x.length(); ++i) {
            boolean isWide = TextWidth.isFullWidth(x.charAt(i));
            sum += isWide ? 24 : 12;
        }

        return sum;
    }

    public void reset() throws IOException {
        // ESC @
        writer.write((char) 27);
        writer.write((char) 64);
        writer.flush();
    }

    public final void printWrapped(String s, int lineWidth, int line, int start) throws UnsupportedEncodingException {
        int sum = 0, end = 0;
        for (int i = 0; i < s.length(); ++i) {
            boolean isWide = TextWidth.isFullWidth(s.charAt(i));
            // Wrapping counts full-width characters as 30 dots, more than the 24 used by
            // measureWidth, so wide text breaks earlier than its measured width suggests.
            sum += isWide ? 30 : 12;

            // Example: lineWidth 60 and "abcdef" give sums 12, 24, 36, 48 and then 60, which stops
            // the loop with end = 3; after the increment "abcd" is printed and "ef" goes to the
            // next line.
            if (sum >= lineWidth) {
                break;
            }
            end = i;
        }
        // The increment makes end a count, and it is at least 1, so even a character wider than
        // lineWidth is printed alone and the recursion always shortens the string. An empty string
        // appends an empty piece and stops.
        end++;

        String s1 = end >= s.length() ? s : s.substring(0, end);

        appendBuffer(s1, line, start);

        if (end < s.length()) {
            // Each continuation keeps the same start offset, so wrapped lines of a column line up
            // under each other.
            printWrapped(s.substring(end), lineWidth, line + 1, start);
        }
    }

    public void writeBytes(byte[] data) throws IOException {
        stream.write(data);
        stream.flush();
    }

    public void setAlignment(int alignment) throws IOException {
        writer.write((char) 27);
        writer.write((char) 97);
        // The ESC a parameter goes through the writer as a single character; in ESC/POS 0, 1 and 2
        // select left, center and right.
        writer.write(alignment);
        writer.flush();
    }

    public void printStarLine() throws IOException {
        // 32 characters at 12 dots each fill the 384-dot line exactly; printDashLine does the same
        // with dashes.
        printText("********************************");
    }

    public void printColumns(String... texts) throws IOException {
        // Clearing first keeps lines from an earlier call from being printed again, even when
        // texts is null.
        buffers.clear();

        if (texts == null) {
            return;
        }

        float sumScale = 0;
        for (int i = 0, len = texts.length; i < len; i++) {
            sumScale += getScale(i);
        }

        int paper = 384;
        int offset = 0;
        for (int i = 0, len = texts.length; i < len; i++) {
            String s = texts[i];
            float scale = getScale(i);

            // Example: scales 1, 2 and 1 sum to 4, giving widths 96, 192 and 96 at offsets 0, 96
            // and 288; truncation can leave a few dots at the right unused.
            int width = (int) (paper * (scale / sumScale));

            printWrapped(s, width, 0, offset);

            offset += width;
        }

        for (int i = 0, size = buffers.size(); i < size; ++i) {
            byte[] buf = buffers.get(i);
            writeBytes(buf);
            newLine();
        }

    }

    public void printDashLine() throws IOException {
        printText("--------------------------------");
    }

    public void newLine() throws IOException {
        feedLines(1);
    }

    public void feedLines(int n) throws IOException {
        for (int i = 0; i < n; i++) {
            writer.write("\n");
        }
        writer.flush();
    }

    public void printText(String text) throws IOException {
        writer.write(text);
        writer.flush();
    }

    public void printRow(String left, String right) throws IOException {
        // The whole 100-byte array is written, so left, right and the 4-byte command must fit in
        // it together, or arraycopy throws IndexOutOfBoundsException; unused tail bytes are sent
        // as zeros.
        byte[] buf = new byte[100];
        byte[] leftBuf = toGbkBytes(left);
        System.arraycopy(leftBuf, 0, buf, 0, leftBuf.length);
        int copyStartIndex = leftBuf.length;

        int padding = getRightPadding(right);
        // Places the right text 24 dots short of the line end; for example "12.00" measures 60, so
        // the padding is 324 and the position 300.
        byte[] paddingArr = buildPositionCommand(padding - 24);
        System.arraycopy(paddingArr, 0, buf, copyStartIndex, paddingArr.length);
        copyStartIndex += paddingArr.length;

        byte[] rightBuf = toGbkBytes(right);
        System.arraycopy(rightBuf, 0, buf, copyStartIndex, rightBuf.length);

        writeBytes(buf);
    }

    public void printLine(String s) throws IOException {
        printText(s);
        newLine();
    }

    public void printRowLine(String left, String right) throws IOException {
        printRow(left, right);
        newLine();
    }

    public void setScale(int index, float scale) {
        if (scale <= 0) {
            scale = 1.0f;
        }

        scales.put(index, scale);
    }

    // 此方法必须在占用及后面几个字都一起打印
    public final void appendBuffer(String s, int line, int start) throws UnsupportedEncodingException {
        // Null when this line has no piece yet; otherwise the new piece is appended after the
        // existing bytes, so columns on one line keep the order in which they were added.
        byte[] arr = buffers.get(line);

        {
            byte[] txtBuf = toGbkBytes(s);
            // Each piece carries its own absolute position, so a column lands at its offset no
            // matter how wide the text before it printed.
            byte[] posCmdBuf = buildPositionCommand(start);
            int len = txtBuf.length + posCmdBuf.length + (arr == null ? 0 : arr.length);
            byte[] newArr = new byte[len];
            int copyStartIndex = 0;
            if (arr != null) {
                System.arraycopy(arr, 0, newArr, copyStartIndex, arr.length);
                copyStartIndex += arr.length;
            }
            System.arraycopy(posCmdBuf, 0, newArr, copyStartIndex, posCmdBuf.length);
            copyStartIndex += posCmdBuf.length;
            System.arraycopy(txtBuf, 0, newArr, copyStartIndex, txtBuf.length);

            buffers.put(line, newArr);
        }
    }

    public final byte[] buildPositionCommand(int position) {
        byte[] placeholderBuf = new byte[4];
        placeholderBuf[0] = (byte) 27;
        // ESC $ nL nH sets the absolute print position in dots, low byte first: 300 becomes 44 and
        // 1.
        placeholderBuf[1] = (byte) 36;
        placeholderBuf[2] = (byte) (position % 256);
        placeholderBuf[3] = (byte) (position / 256);

        return placeholderBuf;
    }

}
