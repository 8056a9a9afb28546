/*
 * Template for decoding listeners: onPacket asks the subclass to wrap the raw packet, decodes the
 * wrapper, then hands it to handleMessage. A null wrapper skips both steps.
 */
package push;

import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;
import worker.PacketListener;

/**
 * 消息处理类
 */
public abstract class MessageHandler implements PacketListener {
	@Override
	public void onPacket(Packet packet, Frame frame) {
		ConstructorMarker creator = createMessage(packet, frame);
		if (creator != null) {
			creator.decode();
			handleMessage(creator);
		}
	}

	public abstract void handleMessage(ConstructorMarker outNetResult);

	public abstract ConstructorMarker createMessage(Packet packet, Frame frame);
}
