/*
 * Decodes the server's error reply for a failed command.
 */
package message;

import java.nio.ByteBuffer;

import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;

/**
 * 服务端的错误应答：cmd 为出错的命令，code 与 reason 为原因
 */
public final class ErrorMessage extends ConstructorMarker {
    public byte cmd;
    public byte code;
    public String reason;
    public String data;

    public ErrorMessage(Packet packet, Frame frame) {
        super(packet, frame);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // Wire order: a cmd byte, a code byte, then the reason string and the data string; the
        // reads must stay in this order.
        cmd = body.get();
        code = body.get();
        reason = readString(body);
        data = readString(body);
    }
}
