/*
 * A callback that receives the result Packet when an operation completes.
 */
package worker;

import packet.Packet;

public interface ResultListener {
    void onComplete(Packet result);
}
