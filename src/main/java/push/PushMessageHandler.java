/*
 * Delivers pushed content to the global callback and acknowledges it when the message requires an
 * ack. The content goes out before the ack is sent. A message without a session id is reported
 * with id 0.
 */
package push;

import core.LogHub;
import message.AckMessage;
import message.PushMessage;
import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;
import worker.Logger;
import worker.WorkerCallback;

/**
 * 推送消息处理类
 *
 */
public final class PushMessageHandler extends MessageHandler {
	public final Logger log = LogHub.INSTANCE.getLogger();


	@Override
	public void handleMessage(ConstructorMarker outNetResult) {
		PushMessage packet = (PushMessage) outNetResult;
		handle(packet);
	}

	@Override
	public PushMessage createMessage(Packet packet, Frame frame) {
		return new PushMessage(packet, frame);
	}

	/**
	 * The callback is fetched once, at construction, so a later change to the callback in LogHub
	 * does not reach this handler.
	 */
	public final WorkerCallback pushSender = LogHub.INSTANCE.getCallback();


	public void handle(PushMessage packet) {
		log.info(">>> receive push message=%s", packet.content.length);
		pushSender.onData(packet.getFrame().getClient(), packet.content, packet.hasSessionId() ? packet.getSessionId() : 0);
		if (packet.needAck()) {
			AckMessage.from(packet).send();
			log.info("<<< send ack for push messageId=%d", packet.getSessionId());
		}
	}
}
