/*
 * Reads packets from a ByteBuffer of received bytes. decode first checks for a one-byte heartbeat
 * and otherwise tries a 13-byte header followed by a body. When too few bytes are present, the
 * buffer goes back to where it started and null is returned, so the caller can append more bytes
 * and call again.
 */
package net.alvotec;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import packet.Packet;

public abstract class PacketDecoder {

	/**
     * <p/>
     * 解包:
     * length：包体body的长度
     * cmd：标识消息的类型
     * body:消息体内容
     *
     * |-- length --|-cmd-|-checkCode-|-flags-|-- sessionId --|-lrc-|---- body ----|
     *     4Byte     1Byte    2Byte     1Byte      4Byte      1Byte   length Byte
     */
    public static Packet decode(ByteBuffer buffer) {
        Packet packet = decodeHeartbeat(buffer);
        return packet != null ? packet : decodeWithLength(buffer);
    }

    public static Packet decodeWithLength(ByteBuffer buffer) {
        // 13为包头长度
        if (buffer.remaining() < 13) return null;

        ((Buffer) buffer).mark(); // mark

        int remaining = buffer.remaining();

        //读取包体长度: 先读包头前4个字节，将其转化为int型即为包体的长度
        int length = buffer.getInt();

        //获取整个要读取的包的长度(包头加上包体的长度)
        long packetCompleteSize = 13L + length;

        //如果要读的包超过剩余总数则为不完整包
        if (remaining < packetCompleteSize) {
            // reset when not a complete packet
            ((Buffer) buffer).reset();
            // With a body length of 20 the packet needs 13 + 20 = 33 bytes; if only 30 remain, the
            // position goes back to the mark before the length field, so the next call reads it
            // again.
            return null;
        }

        //读取包体并转化为包信息
        return readPacket(buffer, length);
    }

    public static Packet decodeHeartbeat(ByteBuffer buffer) {
		if (buffer.hasRemaining()==false) return null;
		
		((Buffer) buffer).mark(); // mark
		
		// A first byte of -33 is consumed and taken as a whole heartbeat packet; any other byte is
		// put back by the reset.
		byte cmd = buffer.get();
		
        // 心跳包只有一个字节 -33
        if (cmd == -33) {
            return Packet.HEARTBEAT;
        } else {
        	((Buffer) buffer).reset(); // reset cause not a heart beat
        }
        
        return null;
	}

    /**
     * Expects the position just past the length field and at least 9 + length bytes left; a length
     * of zero or less leaves body null.
     */
    public static Packet readPacket(ByteBuffer buffer, int length) {
        byte cmd = buffer.get();
        short checkCode = buffer.getShort();
        byte flags = buffer.get();
        int sessionId = buffer.getInt();
        byte lrc = buffer.get();
        
        // read body
        byte[] body = null;
        if (length > 0) {
            body = new byte[length];
            buffer.get(body);
        }
        Packet packet = new Packet(cmd);
        packet.checkCode = checkCode;
        packet.flags = flags;
        packet.sessionId = sessionId;
        packet.lrc = lrc;
        packet.body = body;
        return packet;
    }

}
