/*
 * Stores both arrays by reference, so their contents can still change.
 */
package crypto;

/**
 * 会话的 AES 密钥与向量
 */
public final class CipherKey {
    public final byte[] key;
    public final byte[] iv;

    public CipherKey(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }
}
