package Decoder;

import java.io.IOException;
import java.util.Base64;

/** Stand-in for the old BASE64Decoder (not served): hands on to java.util.Base64. */
public class BASE64Decoder {
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
