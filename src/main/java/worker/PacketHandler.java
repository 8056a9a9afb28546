/*
 * A callback that receives a Packet together with its Frame.
 */
package worker;

import session.Frame;
import packet.Packet;

public interface PacketHandler {
    void onMessage(Packet packet, Frame frame);
}
