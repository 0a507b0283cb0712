/*
 * Checks that AesCipher.decrypt undoes encrypt under the same 16-character key, and returns an
 * empty string instead of throwing under another key.
 */
package champion.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AesCipherTest {
    @Test
    public void roundTripAndWrongKey() throws Exception {
        String sealed = AesCipher.encrypt("{\"protocol\":100001}", "0123456789abcdef");
        assertEquals("{\"protocol\":100001}", AesCipher.decrypt(sealed, "0123456789abcdef"));
        assertEquals("", AesCipher.decrypt(sealed, "fedcba9876543210"));
    }
}
