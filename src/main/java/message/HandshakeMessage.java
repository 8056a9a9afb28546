/*
 * Decodes the server's reply to a successful handshake.
 */
package message;

import java.nio.ByteBuffer;

import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;

/**
 * 握手成功：服务端密钥、心跳间隔、会话 id 与会话过期时间
 */
public final class HandshakeMessage extends ConstructorMarker {
    public byte[] serverKey;
    public int heartbeat;
    public String sessionId;
    public long expireTime;

    public HandshakeMessage(Packet packet, Frame frame) {
        super(packet, frame);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // Wire order: server key bytes, an int heartbeat, the session id string, then an
        // eight-byte expiry time; each read depends on the previous ones.
        serverKey = readBytes(body);
        heartbeat = body.getInt();
        sessionId = readString(body);
        expireTime = body.getLong();
    }
}
