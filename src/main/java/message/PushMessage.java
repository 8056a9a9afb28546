/*
 * Carries a pushed payload: the whole body becomes content, and needAck reports whether the sender
 * asked for an acknowledgement.
 */
package message;

import java.nio.ByteBuffer;

import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;
import worker.ProtocolConstants;

/**
 * 推送消息：包体即内容
 */
public final class PushMessage extends ConstructorMarker {
    public byte[] content = ProtocolConstants.emptyBytes;

    public PushMessage(Packet packet, Frame frame) {
        super(packet, frame);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // Copies everything left in the buffer, so nothing else can be read from the body after
        // it.
        content = new byte[body.remaining()];
        body.get(content);
    }

    /** 发送方要求应答 */
    public boolean needAck() {
        // Either flag is enough: flags 4 or 8 alone, or both together (12), return true.
        return packet.hasFlag(Packet.FLAG_BIZ_ACK) || packet.hasFlag(Packet.FLAG_AUTO_ACK);
    }
}
