/*
 * Completes a fast reconnect. The server's heartbeat interval from the decoded reply is stored on
 * the session context. The global callback's onProgress then receives the client and that
 * interval. Unlike the full handshake, no key exchange and no session saving happen here.
 */
package push;

import core.LogHub;
import message.FastConnectMessage;
import packet.Packet;
import session.ConversationUtils;
import session.Frame;
import worker.ConstructorMarker;
import worker.Logger;
import worker.WorkerCallback;

/**
 *  快速连接成功后的回调处理消息类
 */
public final class FastConnectHandler extends MessageHandler {
	public final Logger log = LogHub.INSTANCE.getLogger();


	@Override
	public void handleMessage(ConstructorMarker outNetResult) {
		FastConnectMessage packet = (FastConnectMessage) outNetResult;
		handle(packet);
	}

	@Override
	public FastConnectMessage createMessage(Packet packet, Frame frame) {
		return new FastConnectMessage(packet, frame);
	}

	public void handle(FastConnectMessage packet) {
		log.warn(">>> fast connect ok, message=%s", packet);
		ConversationUtils context = packet.getFrame().getSessionContext();
		context.setHeartbeat(packet.heartbeat);
		WorkerCallback request = LogHub.INSTANCE.getCallback();
		request.onProgress(packet.getFrame().getClient(), packet.heartbeat);
	}
}
