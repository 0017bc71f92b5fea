// Stand-in for the GY one-click-login SDK (not served): its request encryption (requests go out plain here).
package com.g.gysdk.network;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.CipherInputStream;

public class HttpCrypto {
    public static Map<String, String> buildHeaders(String body) {
        return new HashMap<>();
    }

    public static CipherInputStream wrapCipher(InputStream in, byte[] key, int mode) throws Exception {
        throw new GeneralSecurityException("no GY request key here");
    }
}
