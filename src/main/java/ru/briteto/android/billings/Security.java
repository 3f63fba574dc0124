package ru.briteto.android.billings;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the app's public key. Play signs the purchase JSON with
 * SHA1withRSA; the key is the Base64 of its X.509 encoding.
 */
/*package*/
class Security {

    private static final String TAG = "BillingManager/Security";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * True only when signature is a valid signature of signedData for base64PublicKey. A missing
     * key, data or signature is refused.
     *
     * @throws IOException if the key cannot be decoded, so no purchase can verify against it
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // A null or empty input returns false rather than throwing.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        // An undecodable key throws IOException instead of returning false. A broken key is
        // thereby told apart from a bad purchase.
        PublicKey key = generatePublicKey(base64PublicKey);
        return verify(key, signedData, signature);
    }

    private static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Malformed Base64 throws IllegalArgumentException, which is turned into an
            // IOException below.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // RSA is part of every Java platform, so this never happens on a device.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            // A bad Base64 string and a key that is not X.509 both end up as this one IOException.
            throw new IOException("Invalid key specification: " + e, e);
        }
    }

    private static boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // A signature that is not valid Base64 fails the check instead of throwing.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Base64 decoding failed.");
            return false;
        }
        try {
            Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
            signatureAlgorithm.initVerify(publicKey);
            // The signature covers the exact bytes of the purchase JSON. UTF-8 is used here, so
            // non-ASCII text must not be re-encoded any other way.
            signatureAlgorithm.update(signedData.getBytes(StandardCharsets.UTF_8));
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.w(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            // SHA1withRSA is available on every Java platform, just like RSA above.
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            // A key of the wrong type or a malformed signature both count as a failed check.
            Log.w(TAG, "Signature verification failed: " + e);
            return false;
        }
    }
}
