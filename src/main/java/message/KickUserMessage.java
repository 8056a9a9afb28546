/*
 * Decodes the server's notice that a user was kicked offline.
 */
package message;

import java.nio.ByteBuffer;

import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;

/**
 * 用户被踢下线：设备与用户
 */
public final class KickUserMessage extends ConstructorMarker {
    public String deviceId;
    public String userId;

    public KickUserMessage(Packet packet, Frame frame) {
        super(packet, frame);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // The device id comes before the user id; swapping these reads would swap the two values.
        deviceId = readString(body);
        userId = readString(body);
    }
}
