/*
 * Averages two keys byte by byte into a new session key of keyLength bytes; keyLength starts at
 * 16.
 */
package crypto;

/**
 * 会话密钥的生成：客户端密钥与服务端密钥混合
 */
public final class CipherCodec {
    public static final CipherCodec INSTANCE = new CipherCodec();

    private int keyLength = 16;

    public int getKeyLength() {
        return keyLength;
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    /**
     * 每个字节取两个密钥对应字节之和的一半（两者长度须一致）
     */
    public byte[] mixKey(byte[] clientKey, byte[] serverKey) {
        byte[] sessionKey = new byte[keyLength];
        for (int i = 0; i < keyLength; i++) {
            // Both arrays need at least keyLength bytes. The signed sum is halved toward zero, so
            // 10 and 20 give 15, and -3 and -4 give -3.
            sessionKey[i] = (byte) ((clientKey[i] + serverKey[i]) / 2);
        }
        return sessionKey;
    }
}
