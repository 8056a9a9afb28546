/*
 * Compresses and decompresses byte arrays in memory with zlib streams. An IOException produces
 * ProtocolConstants.emptyBytes instead of an exception. closeQuietly ignores null and swallows any
 * exception thrown by close.
 */
package app.util.io;

import worker.ProtocolConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * io相关的工具类
 *
 */
public abstract class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {

            }
        }
    }

    public static byte[] deflate(byte[] data) {
        // The initial size is only a guess; the output stream grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length / 4);
        DeflaterOutputStream dos = new DeflaterOutputStream(bos);
        try {
            dos.write(data);
            // finish flushes the remaining compressed data and the trailer before bos is read.
            dos.finish();
            dos.close();
        } catch (IOException e) {
            return ProtocolConstants.emptyBytes;
        } finally {
            // Releases the deflater when write or finish throws before the close above.
            closeQuietly(dos);
        }
        return bos.toByteArray();
    }

    public static byte[] inflate(byte[] data) {
        InputStream in = new InflaterInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length * 4);

        byte[] buf = new byte[1024];
        int rc;
        try {
            // read returns -1 at the end of the compressed stream. Corrupt input raises
            // ZipException, which is an IOException, so it also yields the empty array.
            while ((rc = in.read(buf)) != -1) {
                bos.write(buf, 0, rc);
            }
        } catch (IOException e) {
            return ProtocolConstants.emptyBytes;
        } finally {
            closeQuietly(in);
        }

        return bos.toByteArray();
    }
}
