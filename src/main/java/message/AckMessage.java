/*
 * Builds the acknowledgement for a received message: a packet with the ACK command that carries
 * that message's sessionId, bound to the same frame.
 */
package message;

import com.mpush.api.protocol.Command;

import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;

/**
 * 消息应答：以被应答消息的 sessionId 回给服务端
 */
public final class AckMessage extends ConstructorMarker {

    public AckMessage(Packet packet, Frame frame) {
        super(packet, frame);
    }

    public static AckMessage from(ConstructorMarker message) {
        Packet packet = new Packet(Command.ACK.cmd);
        packet.sessionId = message.getSessionId();
        return new AckMessage(packet, message.getFrame());
    }
}
