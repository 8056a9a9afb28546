package worker;

import va.Frame;
import xa.Packet;

/**
 * Same signature as PacketListener, but the two types are not interchangeable.
 */
public interface PacketHandler {
    void onMessage(Packet packet, Frame frame);
}
