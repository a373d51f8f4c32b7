/*
 * Verifies a SHA256withRSA signature over raw bytes, using a PEM public key and a Base64
 * signature. A well-formed signature that does not match returns false. Any failure along the way,
 * such as a malformed key or bad encoding, is rethrown unchecked.
 */
package com.didi.ifx.license;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

class SignatureVerifier {
    static boolean verifySignature(byte[] message, String publicKey, String sign) {
        try {
            // Only header and footer lines that end in a newline are removed; the remaining Base64
            // body is decoded into X.509 key bytes.
            publicKey = publicKey.replace("-----BEGIN PUBLIC KEY-----\n", "").replace("-----END PUBLIC KEY-----\n", "");
            byte[] keyBytes = LicenseUtils.base64Decode(publicKey.getBytes());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = factory.generatePublic(keySpec);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(pubKey);
            signature.update(message);
            return signature.verify(LicenseUtils.base64Decode(sign.getBytes()));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it as a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
