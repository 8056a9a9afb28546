/*
 * Payload wrapping a byte array, stored without copying; of() just calls the constructor.
 */
package app.payload;

import payload.Payload;

public final class BytesPayload extends Payload {

    public BytesPayload(byte[] data) {
        this.data = data;
    }

    public byte[] data;

    public static BytesPayload of(byte[] data) {
        return new BytesPayload(data);
    }
}
