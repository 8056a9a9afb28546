/*
 * Forwards each decoded server response's session id to the shared ResponseManager through
 * onResponse, then logs that id and the status code. The manager instance is captured once, when
 * the handler is built. The status code itself only reaches the log.
 */
package push;

import core.LogHub;
import core.ResponseManager;
import message.ResponseMessage;
import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;
import worker.Logger;

/**
 * 响应消息的处理类
 *
 */
public final class ResponseHandler extends MessageHandler {
	public final Logger log = LogHub.INSTANCE.getLogger();
	public final ResponseManager manager = ResponseManager.getInstance();


	@Override
	public void handleMessage(ConstructorMarker outNetResult) {
		ResponseMessage packet = (ResponseMessage) outNetResult;
		handle(packet);
	}

	@Override
	public ResponseMessage createMessage(Packet packet, Frame frame) {
		return new ResponseMessage(packet, frame);
	}

	public void handle(final ResponseMessage packet) {
		manager.onResponse(packet.getSessionId());
		log.info(">>> receive one response, sessionId=%d, statusCode=%d", packet.getSessionId(), packet.statusCode);
	}
}
