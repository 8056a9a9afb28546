/*
 * Decodes the server's success reply to a command.
 */
package message;

import java.nio.ByteBuffer;

import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;

/**
 * 服务端的成功应答：cmd 为被应答的命令（如绑定、解绑），code 与 data 为结果
 */
public final class BindResultMessage extends ConstructorMarker {
    public byte cmd;
    public byte code;
    public String data;

    public BindResultMessage(Packet packet, Frame frame) {
        super(packet, frame);
    }

    @Override
    protected void decode(ByteBuffer body) {
        // Read in wire order: one byte for cmd, one byte for code, then the data string;
        // reordering these reads would misread the body.
        cmd = body.get();
        code = body.get();
        data = readString(body);
    }
}
