/*
 * Holds a user as Gson parses it and as a Parcel passed between components. isFacebookUser is
 * derived from facebookkey alone, and the setters change only username, email, countrycode and
 * facebookkey. The parcel holds the fields in declaration order. The nullable rating, expiredate
 * and modules each use a marker, so that null reads back as null.
 */
package com.obtevio.roadsmart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A RoadSmart user as the backend sends it in "user_data", in /users/data and in a check's or
 * comment's "user". A user with a Facebook key is a Facebook user. A null expiredate means no
 * subscription.
 */
public class User implements Parcelable {

    @SerializedName("userguid")
    String userguid;

    @SerializedName("username")
    String username;

    @SerializedName("email")
    String email;

    @SerializedName("countrycode")
    String countrycode;

    /**
     * Boxed Float, so a missing "rating" stays null instead of becoming 0.
     */
    @SerializedName("rating")
    Float rating;

    @SerializedName("avatar")
    String avatar;

    @SerializedName("facebookkey")
    String facebookkey;

    @SerializedName("expiredate")
    Date expiredate;

    @SerializedName("modules")
    List<String> modules;

    /**
     * Primitive, so a missing "haspassword" reads as false.
     */
    @SerializedName("haspassword")
    boolean haspassword;

    public User() {
    }

    /**
     * Sets only these three values; guid, rating, avatar, facebookkey, expiredate and modules stay
     * null, and haspassword stays false.
     */
    public User(String username, String email, String countrycode) {
        this.username = username;
        this.email = email;
        this.countrycode = countrycode;
    }

    /**
     * The owner's guid.
     */
    public String getUserguid() {
        return userguid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public Float getRating() {
        return rating;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFacebookkey() {
        return facebookkey;
    }

    /**
     * Setting null here makes isFacebookUser return false.
     */
    public void setFacebookKey(String facebookkey) {
        this.facebookkey = facebookkey;
    }

    /**
     * Tests only that facebookkey is not null; its content is not checked.
     */
    public boolean isFacebookUser() {
        return facebookkey != null;
    }

    public boolean hasPassword() {
        return haspassword;
    }

    public Date getExpiredate() {
        return expiredate;
    }

    public List<String> getModules() {
        return modules;
    }

    @Override
    public String toString() {
        return "User{" +
                "userguid='" + userguid + '\'' +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", countrycode='" + countrycode + '\'' +
                ", rating=" + rating +
                ", avatar='" + avatar + '\'' +
                ", facebookkey='" + facebookkey + '\'' +
                ", expiredate=" + expiredate +
                ", modules=" + modules +
                ", haspassword=" + haspassword +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads the fields back in exactly this order.
        dest.writeString(this.userguid);
        dest.writeString(this.username);
        dest.writeString(this.email);
        dest.writeString(this.countrycode);
        // writeValue tags the type, so a null rating survives the round trip.
        dest.writeValue(this.rating);
        dest.writeString(this.avatar);
        dest.writeString(this.facebookkey);
        // A null date is written as -1 milliseconds.
        dest.writeLong(this.expiredate != null ? this.expiredate.getTime() : -1);
        // The presence byte lets a null module list read back as null instead of empty.
        dest.writeByte(this.modules != null ? (byte) 1 : (byte) 0);
        if (this.modules != null) {
            dest.writeStringList(this.modules);
        }
        // true is written as 1 and false as 0.
        dest.writeByte(this.haspassword ? (byte) 1 : (byte) 0);
    }

    protected User(Parcel in) {
        this.userguid = in.readString();
        this.username = in.readString();
        this.email = in.readString();
        this.countrycode = in.readString();
        // readValue gives back the Float that writeValue tagged, or null.
        this.rating = (Float) in.readValue(Float.class.getClassLoader());
        this.avatar = in.readString();
        this.facebookkey = in.readString();
        long tmpExpiredate = in.readLong();
        this.expiredate = tmpExpiredate == -1 ? null : new Date(tmpExpiredate);
        // readStringList fills a list it is given, so an empty one is created first.
        if (in.readByte() != 0) {
            this.modules = new ArrayList<String>();
            in.readStringList(this.modules);
        }
        // Any non-zero byte reads as true.
        this.haspassword = in.readByte() != 0;
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
