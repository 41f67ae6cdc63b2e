/*
 * Request body whose fields map one-to-one onto the upper-case JSON keys LANG, FR, TO, M, RC, EC,
 * VIS and O. FR and TO are Place objects, each a Coord plus a TD string, and M is a list of
 * strings. Values come from the eight-argument constructor or the setters and are serialized as
 * stored, with no checks or defaults.
 */
package com.obtevio.roadsmart.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MobirouteTraveltimeRequest {


    @SerializedName("LANG")
    String LANG;

    @SerializedName("FR")
    Place FR;

    @SerializedName("TO")
    Place TO;

    @SerializedName("M")
    List<String> M;

    @SerializedName("RC")
    String RC;

    @SerializedName("EC")
    String EC;

    /**
     * VIS is a primitive boolean, so Gson always writes it as true or false and never drops it the
     * way a null reference field can be dropped.
     */
    @SerializedName("VIS")
    boolean VIS;

    @SerializedName("O")
    String O;

    /**
     * Arguments follow the field order. m and o are assigned without this., which works only
     * because the parameter names differ in case from the fields M and O.
     */
    public MobirouteTraveltimeRequest(String LANG, Place FR, Place TO, List<String> m, String RC, String EC, boolean VIS, String o) {
        this.LANG = LANG;
        this.FR = FR;
        this.TO = TO;
        M = m;
        this.RC = RC;
        this.EC = EC;
        this.VIS = VIS;
        O = o;
    }


    public String getLANG() {
        return LANG;
    }

    public void setLANG(String LANG) {
        this.LANG = LANG;
    }

    public Place getFR() {
        return FR;
    }

    public void setFR(Place FR) {
        this.FR = FR;
    }

    public Place getTO() {
        return TO;
    }

    public void setTO(Place TO) {
        this.TO = TO;
    }

    public List<String> getM() {
        return M;
    }

    public void setM(List<String> m) {
        M = m;
    }

    public String getRC() {
        return RC;
    }

    public void setRC(String RC) {
        this.RC = RC;
    }

    public String getEC() {
        return EC;
    }

    public void setEC(String EC) {
        this.EC = EC;
    }

    public boolean isVIS() {
        return VIS;
    }

    public void setVIS(boolean VIS) {
        this.VIS = VIS;
    }

    public String getO() {
        return O;
    }

    public void setO(String o) {
        O = o;
    }

    @Override
    public String toString() {
        return "MobirouteTraveltimeRequest{" +
                "LANG='" + LANG + '\'' +
                ", FR=" + FR +
                ", TO=" + TO +
                ", M=" + M +
                ", RC='" + RC + '\'' +
                ", EC='" + EC + '\'' +
                ", VIS=" + VIS +
                ", O='" + O + '\'' +
                '}';
    }
}
