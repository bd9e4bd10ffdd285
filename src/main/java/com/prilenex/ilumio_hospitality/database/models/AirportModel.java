/*
 * Represents an airport row in the Airports table, filled from JSON through the SerializedName
 * keys and passed between Android components as a Parcelable. Airports sort by distance, nearest
 * first.
 */
package com.prilenex.ilumio_hospitality.database.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "Airports")
public class AirportModel extends Model implements Parcelable, Comparable<AirportModel> {

    @SerializedName("code")
    @Column
    protected String code;

    @SerializedName("name")
    @Column
    protected String name;

    @SerializedName("patron_name")
    @Column
    protected String patronName;


    @SerializedName("distance")
    @Column
    protected double distance;

    /**
     * Parcelable requires this factory; it rebuilds each airport through the Parcel constructor.
     */
    public static final Creator<AirportModel> CREATOR = new Creator<AirportModel>() {
        @Override
        public AirportModel createFromParcel(Parcel in) {
            return new AirportModel(in);
        }

        @Override
        public AirportModel[] newArray(int size) {
            return new AirportModel[size];
        }
    };

    public AirportModel() {
    }

    /**
     * Reads must follow the order in which writeToParcel writes: code, then name, then patronName.
     */
    public AirportModel(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.patronName = in.readString();
    }

    /**
     * Arguments arrive as code, name, patronName; distance keeps its default of 0.
     */
    public AirportModel(String code, String name, String patronName) {
        this.name = name;
        this.patronName = patronName;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public double getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public String getPatronName() {
        return patronName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Orders by ascending distance. For example, 1.5 against 4.0 gives a negative result, so the
     * nearer airport sorts first.
     */
    @Override
    public int compareTo(AirportModel o) {
        return Double.compare(distance, o.getDistance());
    }

    /**
     * The field order here must match the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(patronName);
    }
}
