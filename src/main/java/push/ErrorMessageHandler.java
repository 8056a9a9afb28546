/*
 * Recovers from server error replies according to which command failed, logging each error first.
 */
package push;

import com.mpush.api.protocol.Command;
import com.mpush.api.protocol.ErrorCode;

import core.LogHub;
import message.ErrorMessage;
import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;
import worker.Logger;

/**
 * 错误的处理消息类
 *
 */
public final class ErrorMessageHandler extends MessageHandler {
	public final Logger log = LogHub.INSTANCE.getLogger();


	@Override
	public void handleMessage(ConstructorMarker outNetResult) {
		ErrorMessage packet = (ErrorMessage) outNetResult;
		handle(packet);
	}

	@Override
	public ErrorMessage createMessage(Packet packet, Frame frame) {
		return new ErrorMessage(packet, frame);
	}

	public void handle(final ErrorMessage packet) {

		log.warn(">>> receive an error message=%s", packet);
		// A failed fast connect means the saved session is unusable, so it is cleared and a full
		// handshake starts.
		if (packet.cmd == Command.FAST_CONNECT.cmd) {
			LogHub.INSTANCE.getConnection().clearSession();
			packet.getFrame().getClient().handshake();
		} else if (packet.cmd == Command.HANDSHAKE.cmd) {
			// The client stops only when neither the code nor the reason matches a repeated
			// handshake; either match leaves it running.
			if (packet.code != ErrorCode.REPEAT_HANDSHAKE.errorCode && !ErrorCode.REPEAT_HANDSHAKE.errorMsg.equals(packet.reason)) {
				packet.getFrame().getClient().stop();
			}
		} else {
			// Errors for any other command drop and reopen the connection.
			packet.getFrame().reconnect();
		}
	}
}
