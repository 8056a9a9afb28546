/*
 * Answers heartbeat pongs by logging only. It implements PacketListener directly, so the packet is
 * never decoded.
 */
package push;

import core.LogHub;
import packet.Packet;
import session.Frame;
import worker.Logger;
import worker.PacketListener;

/**
 * 心跳处理
 *
 */
public final class HeartbeatHandler implements PacketListener {
	public final Logger log = LogHub.INSTANCE.getLogger();


	@Override
	public void onPacket(Packet packet, Frame frame) {
		log.info(">>> receive heartbeat pong...");
	}
}
