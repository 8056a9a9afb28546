/*
 * Shared constants: a UTF-8 charset and a zero-length byte array.
 */
package worker;

import java.nio.charset.Charset;

public interface ProtocolConstants {
     Charset utf8Charset = Charset.forName("UTF-8");
     byte[] emptyBytes = new byte[0];
}
