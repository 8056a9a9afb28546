/*
 * Session state comes back as ConversationUtils, whose public fields callers may set directly.
 */
package session;

import packet.Packet;
import worker.Worker;

/**
 * 一条推送连接：会话状态、发包、重连，以及所属的客户端
 */
public interface Frame {
    ConversationUtils getSessionContext();

    void send(Packet packet);

    void reconnect();

    Worker getClient();
}
