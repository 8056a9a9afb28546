/*
 * A mutable packet whose fields are public and are set directly by whoever builds or parses it.
 * flags is a bit set, and a null body counts as zero length.
 */
package packet;

import com.mpush.api.protocol.Command;

/**
 * 推送连接的数据包：包头（cmd、checkCode、flags、sessionId、lrc）和包体
 *
 * |-- length --|-cmd-|-checkCode-|-flags-|-- sessionId --|-lrc-|---- body ----|
 */
public final class Packet {
    /** 心跳包（线路上只有一个字节 -33） */
    public static final Packet HEARTBEAT = new Packet(Command.HEARTBEAT.cmd);

    /** flags：包体已加密、已压缩、需要业务应答、需要自动应答 */
    public static final byte FLAG_CRYPTO = 1;
    public static final byte FLAG_COMPRESS = 2;
    public static final byte FLAG_BIZ_ACK = 4;
    public static final byte FLAG_AUTO_ACK = 8;

    public byte cmd;
    public short checkCode;
    public byte flags;
    public int sessionId;
    public byte lrc;
    public byte[] body;

    public Packet(byte cmd) {
        this.cmd = cmd;
    }

    public int getBodyLength() {
        return body == null ? 0 : body.length;
    }

    public boolean hasFlag(byte flag) {
        // Tests one bit: with flags 12 (4|8), hasFlag(FLAG_BIZ_ACK) and hasFlag(FLAG_AUTO_ACK) are
        // true and hasFlag(FLAG_CRYPTO) is false.
        return (flags & flag) != 0;
    }

    @Override
    public String toString() {
        // Shows only the body's length, not its bytes.
        return "Packet{cmd=" + cmd + ", flags=" + flags + ", sessionId=" + sessionId + ", length=" + getBodyLength() + "}";
    }
}
