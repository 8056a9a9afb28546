/*
 * Decodes the server's reply to a client request.
 */
package message;

import java.nio.ByteBuffer;

import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;

/**
 * 对客户端请求的应答：状态码，sessionId 对应请求
 */
public final class ResponseMessage extends ConstructorMarker {
    public int statusCode;
    public String reasonPhrase;

    public ResponseMessage(Packet packet, Frame frame) {
        super(packet, frame);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // The four-byte status code comes first, then the reason string.
        statusCode = body.getInt();
        reasonPhrase = readString(body);
    }
}
