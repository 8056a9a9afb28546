/*
 * Reports the server's bind and unbind replies to the global callback after MessageHandler has
 * decoded them. A BIND reply reports success together with the user stored in the session context.
 * An UNBIND reply reports a stop. Any other command only reaches the log, which records every
 * reply.
 */
package push;

import com.mpush.api.protocol.Command;

import core.LogHub;
import message.BindResultMessage;
import packet.Packet;
import session.Frame;
import worker.ConstructorMarker;
import worker.Logger;

/**
 * 客户端绑定用户id消息的返回处理
 *
 */
public final class BindResultHandler extends MessageHandler {
	public final Logger log = LogHub.INSTANCE.getLogger();


	@Override
	public void handleMessage(ConstructorMarker outNetResult) {
		BindResultMessage packet = (BindResultMessage) outNetResult;
		handle(packet);
	}

	@Override
	public BindResultMessage createMessage(Packet packet, Frame frame) {
		return new BindResultMessage(packet, frame);
	}

	public void handle(final BindResultMessage packet) {
		if (packet.cmd == Command.BIND.cmd) {
			LogHub.INSTANCE.getCallback().onResult(true, packet.getFrame().getSessionContext().bindUser);
		} else if (packet.cmd == Command.UNBIND.cmd) {
			LogHub.INSTANCE.getCallback().onStop(true, null);
		}
		log.warn(">>> receive ok message=%s", packet);
	}
}
