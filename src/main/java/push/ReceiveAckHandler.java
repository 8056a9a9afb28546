/*
 * Decodes acknowledgement packets into AckMessage through MessageHandler. handle receives each
 * decoded ack, and its body takes no action. The log and the AckManager instance are obtained when
 * the handler is constructed.
 */
package push;

import core.AckManager;
import core.LogHub;
import message.AckMessage;
import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;
import worker.Logger;

/**
 * 消息发送成功的ack
 *
 */
public class ReceiveAckHandler extends MessageHandler {
	public final Logger log = LogHub.INSTANCE.getLogger();
	public final AckManager manager = AckManager.getInstance();


	@Override
	public void handleMessage(ConstructorMarker outNetResult) {
		AckMessage packet = (AckMessage) outNetResult;
		handle(packet);
	}

	@Override
	public AckMessage createMessage(Packet packet, Frame frame) {
		return new AckMessage(packet, frame);
	}

	public void handle(AckMessage packet) {
	}
}
