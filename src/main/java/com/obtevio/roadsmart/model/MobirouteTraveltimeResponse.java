/*
 * Gson fills this travel-time response from the keys UserError, TA, TO, TD, FN, TN, FG and TG, and
 * as a Parcelable it can pass between Android components. getDelay and getActualTime treat TD and
 * TA as counts of seconds and turn them into display values. id carries no serialized-name
 * annotation and is set through setId or restored from a parcel. The parcel is written and read in
 * one shared nine-field order, while equals and hashCode use seven of those fields.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class MobirouteTraveltimeResponse implements Parcelable {

    @SerializedName("UserError")
    String userError;

    /**
     * TA, TO and TD are boxed Longs, so a missing key stays null; getDelay and getActualTime unbox
     * them and throw if they are null.
     */
    @SerializedName("TA")
    Long TA;

    @SerializedName("TO")
    Long TO;

    @SerializedName("TD")
    Long TD;

    @SerializedName("FN")
    String FN;

    @SerializedName("TN")
    String TN;

    @SerializedName("FG")
    Coord fg;

    @SerializedName("TG")
    Coord tg;

    String id;

    public Coord getFg() {
        return fg;
    }

    public void setFg(Coord fg) {
        this.fg = fg;
    }

    public Coord getTg() {
        return tg;
    }

    public void setTg(Coord tg) {
        this.tg = tg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserError() {
        return userError;
    }

    public void setUserError(String userError) {
        this.userError = userError;
    }

    public Long getTA() {
        return TA;
    }

    public void setTA(Long TA) {
        this.TA = TA;
    }

    public Long getTO() {
        return TO;
    }

    public void setTO(Long TO) {
        this.TO = TO;
    }

    public Long getTD() {
        return TD;
    }

    public void setTD(Long TD) {
        this.TD = TD;
    }

    public String getFN() {
        return FN;
    }

    public void setFN(String FN) {
        this.FN = FN;
    }

    public String getTN() {
        return TN;
    }

    public void setTN(String TN) {
        this.TN = TN;
    }

    /**
     * Converts seconds to whole minutes, so a TD of 3,900 gives 65. A null TD throws on unboxing.
     */
    public long getDelay(){
        return TD/60;
    }

    /**
     * Splits TA seconds into hours and minutes with no zero padding and drops the leftover
     * seconds, so 3,900 gives "1:5" and 90,000 gives "25:0".
     */
    public String getActualTime(){
        long hours = TA / 3600;
        long minutes = (TA % 3600) / 60;
        return String.valueOf(hours + ":" + minutes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MobirouteTraveltimeResponse)) return false;

        MobirouteTraveltimeResponse that = (MobirouteTraveltimeResponse) o;

        // Compares FN, TA, TD, TN, TO, id and userError with null-safe checks and ignores fg and
        // tg, so two responses that differ only in coordinates are equal. hashCode hashes the same
        // seven fields, which keeps the two methods consistent.
        if (FN != null ? !FN.equals(that.FN) : that.FN != null) return false;
        if (TA != null ? !TA.equals(that.TA) : that.TA != null) return false;
        if (TD != null ? !TD.equals(that.TD) : that.TD != null) return false;
        if (TN != null ? !TN.equals(that.TN) : that.TN != null) return false;
        if (TO != null ? !TO.equals(that.TO) : that.TO != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return userError != null ? userError.equals(that.userError) : that.userError == null;

    }

    @Override
    public int hashCode() {
        return Objects.hash(FN, TA, TD, TN, TO, id, userError);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userError);
        // writeValue tags each Long with its type, so a null TA, TO or TD is written and read back
        // as null instead of failing.
        dest.writeValue(this.TA);
        dest.writeValue(this.TO);
        dest.writeValue(this.TD);
        dest.writeString(this.FN);
        dest.writeString(this.TN);
        // writeParcelable requires Coord to be Parcelable and records its class, so readParcelable
        // can find the matching CREATOR; a null coordinate comes back as null.
        dest.writeParcelable(this.fg, flags);
        dest.writeParcelable(this.tg, flags);
        dest.writeString(this.id);
    }

    /**
     * Reads in exactly the order that writeToParcel writes; moving one line on either side shifts
     * every later value into the wrong field.
     */
    protected MobirouteTraveltimeResponse(Parcel in) {
        this.userError = in.readString();
        this.TA = (Long) in.readValue(Long.class.getClassLoader());
        this.TO = (Long) in.readValue(Long.class.getClassLoader());
        this.TD = (Long) in.readValue(Long.class.getClassLoader());
        this.FN = in.readString();
        this.TN = in.readString();
        this.fg = in.readParcelable(Coord.class.getClassLoader());
        this.tg = in.readParcelable(Coord.class.getClassLoader());
        this.id = in.readString();
    }

    public static final Parcelable.Creator<MobirouteTraveltimeResponse> CREATOR = new Parcelable.Creator<MobirouteTraveltimeResponse>() {
        @Override
        public MobirouteTraveltimeResponse createFromParcel(Parcel source) {
            return new MobirouteTraveltimeResponse(source);
        }

        @Override
        public MobirouteTraveltimeResponse[] newArray(int size) {
            return new MobirouteTraveltimeResponse[size];
        }
    };
}
