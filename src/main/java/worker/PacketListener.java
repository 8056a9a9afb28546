/*
 * A listener that receives a Packet together with its Frame.
 */
package worker;

import session.Frame;
import packet.Packet;

public interface PacketListener {
    void onPacket(Packet packet, Frame frame);
}
