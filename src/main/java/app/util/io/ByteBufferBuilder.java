/*
 * Wraps a ByteBuffer that stays in write mode between calls. Each write first calls
 * ensureCapacity, which may swap in a larger buffer that holds the bytes already written. drain()
 * reads everything written so far and leaves the buffer ready for more writes. flip2() and
 * clear2() switch modes directly, so the caller must restore write mode before writing again.
 */
package app.util.io;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 容量不足时自动扩容的缓冲区
 *
 */
public final class ByteBufferBuilder {
    /**
     * Replaced whenever the buffer grows, so a reference from getBuffer() is stale after any write
     * that triggers growth.
     */
    public ByteBuffer buffer;

    public static ByteBufferBuilder allocate(int cap) {
        ByteBufferBuilder builder = new ByteBufferBuilder();
        builder.buffer = ByteBuffer.allocate(cap);
        return builder;
    }

    public static ByteBufferBuilder allocateDirect(int cap) {
        ByteBufferBuilder builder = new ByteBufferBuilder();
        builder.buffer = ByteBuffer.allocateDirect(cap);
        return builder;
    }

    public ByteBufferBuilder ensureCapacity(int length) {
        if (buffer.remaining() < length) {
            // Growth is sized from the current capacity, not the position. For example, with
            // capacity 64 and position 60, writing 8 bytes gives 4 < 8, so calculateCapacity(72)
            // returns 128.
            int ncap = calculateCapacity(buffer.capacity() + length);
            // Keeps the direct or heap kind of the old buffer. The following flip makes bytes [0,
            // position) readable, so put copies exactly the written data and leaves the new buffer
            // positioned after it.
            ByteBuffer cache = buffer.isDirect() ? ByteBuffer.allocateDirect(ncap) : ByteBuffer.allocate(ncap);
            ((Buffer) buffer).flip();
            cache.put(buffer);
            buffer = cache;
        }
        return this;
    }

    public ByteBufferBuilder clear2() {
        ((Buffer) buffer).clear();
        return this;
    }

    public ByteBufferBuilder flip2() {
        ((Buffer) buffer).flip();
        return this;
    }

    /**
     * 拷贝复制缓冲区有效内容，同时清除已读部分
     */
    public byte[] drain() {
        ((Buffer) buffer).flip();
        // After the flip, remaining() equals the number of bytes written.
        byte[] bs = new byte[buffer.remaining()];
        buffer.get(bs);
        // Everything has been read at this point, so compact resets the position to 0 and the
        // limit to capacity, which is write mode again.
        buffer.compact();
        return bs;
    }

    public final int calculateCapacity(int t) {
        // Doubles from 64 until the result is at least t. For example, t = 100 gives 64 → 128.
        int capacity = 64;
        while (capacity < t) {
            capacity <<= 1;
        }
        return capacity;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public ByteBufferBuilder writeByte(byte b) {
        ensureCapacity(1);
        buffer.put(b);
        return this;
    }

    public ByteBufferBuilder writeBytes(byte[] bs) {
        ensureCapacity(bs.length);
        buffer.put(bs);
        return this;
    }

    public ByteBufferBuilder writeInt(int v) {
        ensureCapacity(4);
        // Uses the buffer's byte order, which is big-endian for newly allocated buffers.
        buffer.putInt(v);
        return this;
    }

    public ByteBufferBuilder writeLong(long v) {
        ensureCapacity(8);
        buffer.putLong(v);
        return this;
    }

    public ByteBufferBuilder writeShort(int v) {
        ensureCapacity(2);
        // Only the low 16 bits of v are written.
        buffer.putShort((short) v);
        return this;
    }
}
