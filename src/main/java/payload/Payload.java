package payload;

/**
 * Base of the data that a request carries; BytesPayload holds raw bytes.
 */
public abstract class Payload {
}
