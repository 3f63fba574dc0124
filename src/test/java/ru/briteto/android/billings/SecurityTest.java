/*
 * Tests of Security.verifyPurchase on the refusal paths. A signature made with a key other than
 * the given public key returns false. An empty key returns false. A Base64 string that is not a
 * key throws IOException.
 */
package ru.briteto.android.billings;

import static org.junit.Assert.assertFalse;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase signature check; the key pairs are made here only to show refusals. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private static final String DATA = "{\"productId\":\"level_1\",\"purchaseToken\":\"t\"}";

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Each call makes a new 2048-bit RSA pair.
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Test
    public void signatureMadeWithAnotherKeyIsRefused() throws Exception {
        // keyPair() is called twice, so the public key and the signing private key come from
        // different pairs and cannot match.
        String publicKey = Base64.encodeToString(keyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keyPair().getPrivate());
        signer.update(DATA.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertFalse(Security.verifyPurchase(publicKey, DATA, signature));
    }

    @Test
    public void missingKeyIsRefused() throws Exception {
        // An empty key gives false rather than an exception.
        assertFalse(Security.verifyPurchase("", DATA, "c2lnbmF0dXJl"));
    }

    @Test(expected = IOException.class)
    public void keyThatIsNoKeyIsAnError() throws Exception {
        // The key string is valid Base64 but does not parse as a public key, and the test expects
        // IOException to escape.
        Security.verifyPurchase("bm90IGEga2V5", DATA, "c2lnbmF0dXJl");
    }
}
