/*
 * Handles a kick notice from the server. After decoding, it logs the notice and passes the device
 * id and user id to the global callback's onError. The handler itself takes no connection action.
 */
package push;

import core.LogHub;
import message.KickUserMessage;
import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;
import worker.Logger;

/**
 * 踢人消息处理类
 *
 */
public final class KickUserHandler extends MessageHandler {
	public Logger log = LogHub.INSTANCE.getLogger();


	@Override
	public void handleMessage(ConstructorMarker outNetResult) {
		KickUserMessage packet = (KickUserMessage) outNetResult;
		handle(packet);
	}
	@Override
	public KickUserMessage createMessage(Packet packet, Frame frame) {
		return new KickUserMessage(packet, frame);
	}

	public void handle(KickUserMessage packet) {
		log.warn(">>> receive kickUser message=%s", packet);
		LogHub.INSTANCE.getCallback().onError(packet.deviceId, packet.userId);
	}
}
