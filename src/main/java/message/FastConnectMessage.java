/*
 * Decodes a fast-reconnect success reply, whose body holds only the heartbeat interval.
 */
package message;

import java.nio.ByteBuffer;

import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;

/**
 * 快速重连成功：服务端给出的心跳间隔
 */
public final class FastConnectMessage extends ConstructorMarker {
    public int heartbeat;

    public FastConnectMessage(Packet packet, Frame frame) {
        super(packet, frame);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // Reads a four-byte int in the buffer's byte order, which is big-endian by default.
        heartbeat = body.getInt();
    }
}
