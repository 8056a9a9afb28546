package net.alvotec;

import com.mpush.api.protocol.Command;

import app.util.io.ByteBufferBuilder;
import packet.Packet;

public abstract class PacketEncoder {

    /**
     * <p/>
     * 心跳包只写一个字节 -33，其余按如下结构写入:
     * length：包体body的长度
     * cmd：标识消息的类型
     * body:消息体内容
     *
     * |-- length --|-cmd-|-checkCode-|-flags-|-- sessionId --|-lrc-|---- body ----|
     *     4Byte     1Byte    2Byte     1Byte      4Byte      1Byte   length Byte
     */
    public static void encode(Packet packet, ByteBufferBuilder bbb) {
        if (packet.cmd == Command.HEARTBEAT.cmd) {
            bbb.writeByte((byte) -33);
        } else {
            bbb.writeInt(packet.getBodyLength());
            bbb.writeByte(packet.cmd);
            bbb.writeShort(packet.checkCode);
            bbb.writeByte(packet.flags);
            bbb.writeInt(packet.sessionId);
            bbb.writeByte(packet.lrc);
            if (packet.getBodyLength() > 0) {
                bbb.writeBytes(packet.body);
            }
        }
    }
}
