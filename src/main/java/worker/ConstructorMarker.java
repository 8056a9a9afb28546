/*
 * Base for one message type: subclasses read their fields in decode(ByteBuffer) and write the body
 * in encode. decode() skips a null or empty body. send() replaces the packet body with the bytes
 * from encode and hands the packet to the frame.
 */
package worker;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import packet.Packet;
import session.Frame;

/**
 * 推送连接上收发的一条消息：数据包和它所在的连接。decode 由包体读出字段，encode 写出包体
 */
public abstract class ConstructorMarker {
    public final Packet packet;
    public final Frame frame;

    public ConstructorMarker(Packet packet, Frame frame) {
        this.packet = packet;
        this.frame = frame;
    }

    public void decode() {
        if (packet.body != null && packet.body.length > 0) {
            decode(ByteBuffer.wrap(packet.body));
        }
    }

    protected void decode(ByteBuffer body) {
    }

    protected byte[] encode() {
        return null;
    }

    public void send() {
        packet.body = encode();
        frame.send(packet);
    }

    public Frame getFrame() {
        return frame;
    }

    public int getSessionId() {
        return packet.sessionId;
    }

    public boolean hasSessionId() {
        // A session id counts as set only when it is above 0.
        return packet.sessionId > 0;
    }

    /** 字段格式：长度（short）加字节 */
    protected static byte[] readBytes(ByteBuffer body) {
        // getShort is signed, so a length above 32767 reads as negative and gives null, the same
        // as 0.
        int length = body.getShort();
        if (length <= 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        body.get(bytes);
        return bytes;
    }

    protected static String readString(ByteBuffer body) {
        byte[] bytes = readBytes(body);
        // Bytes are decoded as UTF-8; a zero length gives null, not an empty string.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + packet + "}";
    }
}
