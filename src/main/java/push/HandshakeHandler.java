/*
 * Finishes the handshake once the server confirms it. The handler checks the server key, stores
 * the heartbeat and derives the session cipher. It then reports progress and persists the session
 * details through the connection.
 */
package push;

import bind.BindUserInfo;
import core.LogHub;
import crypto.CipherCodec;
import crypto.CipherKey;
import message.HandshakeMessage;
import packet.Packet;
import session.Connection;
import session.ConversationUtils;
import session.Frame;
import worker.ConstructorMarker;
import worker.Logger;
import worker.WorkerCallback;

/**
 * 服务器确认连接成功后的响应处理消息类
 *
 */
public final class HandshakeHandler extends MessageHandler {
	public final Logger log = LogHub.INSTANCE.getLogger();


	@Override
	public void handleMessage(ConstructorMarker outNetResult) {
		HandshakeMessage packet = (HandshakeMessage) outNetResult;
		handle(packet);
	}

	@Override
	public HandshakeMessage createMessage(Packet packet, Frame frame) {
		return new HandshakeMessage(packet, frame);
	}

	public void handle(HandshakeMessage packet) {
		log.warn(">>> handshake ok message=%s", packet);
		Frame frame = packet.getFrame();
		ConversationUtils sessionContext = frame.getSessionContext();

		// A server key of the wrong length cannot be mixed, so the handler reconnects and returns
		// before it changes the heartbeat or the cipher.
		if (packet.serverKey.length != CipherCodec.INSTANCE.getKeyLength()) {
			log.warn("handshake error serverKey invalid message=%s", packet);
			frame.reconnect();
			return;
		}

		sessionContext.setHeartbeat(packet.heartbeat);

		// 用服务端返回的密钥生成新的会话密钥
        CipherKey cipherKey = (CipherKey)sessionContext.cipher;
        // The pre-handshake cipher must be a CipherKey. The new key mixes its key with the server
        // key, while the IV stays the same.
        byte[] sessionKey = CipherCodec.INSTANCE.mixKey(cipherKey.key, packet.serverKey);
        sessionContext.setCipher(new CipherKey(sessionKey, cipherKey.iv));

		// 通知客户端
		WorkerCallback request = LogHub.INSTANCE.getCallback();
		request.onProgress(packet.getFrame().getClient(), packet.heartbeat);
		// Runs after the cipher is replaced, so the saved session carries the mixed key rather
		// than the original one.
		notifyClientInfo(packet, sessionContext);
	}

	public final void notifyClientInfo(HandshakeMessage message, ConversationUtils context) {
		Connection connection = LogHub.INSTANCE.getConnection();
		// Nothing is saved without a connection or a server-issued session id.
		if (connection != null && message.sessionId != null) {
			BindUserInfo info = new BindUserInfo();
			info.sessionId = message.sessionId;
			info.expireTime = message.expireTime;
			info.cipher = context.cipher;
			connection.saveSession(BindUserInfo.encode(info));
		}
	}
}
