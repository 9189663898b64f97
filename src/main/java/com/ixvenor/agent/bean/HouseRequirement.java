/*
 * Parcelable, Gson-mapped house requirement: label, id, type, typeName and requirements come from
 * JSON, while searchKeys and searchStr have no annotation and travel by parcel. getType maps
 * typeName to a type code and ignores the type field; getTypeStr returns typeName unchanged.
 */
package com.ixvenor.agent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class HouseRequirement implements Parcelable {

    /**
     * Reads label, id, requirements, searchStr, type and typeName, then the map, in the order
     * writeToParcel writes them.
     */
    public static final Creator<HouseRequirement> CREATOR = new Creator<HouseRequirement>() {

        @Override
        public HouseRequirement[] newArray(int size) {
            return new HouseRequirement[size];
        }

        @Override
        public HouseRequirement createFromParcel(Parcel source) {
            HouseRequirement mRequirement = new HouseRequirement();
            mRequirement.label = source.readString();
            mRequirement.id = source.readString();
            mRequirement.requirements = source.readString();
            mRequirement.searchStr = source.readString();
            mRequirement.type = source.readString();
            mRequirement.typeName = source.readString();

            // readHashMap returns a raw map, hence the unchecked cast; values that writeMap wrote
            // from this String map come back as strings.
            mRequirement.searchKeys = (HashMap<String, String>) source.readHashMap(getClass().getClassLoader());

            return mRequirement;
        }
    };

    @SerializedName("Label")
    public String label;

    @SerializedName("Id")
    public String id;

    @SerializedName("Type")
    public String type;

    @SerializedName("TypeName")
    public String typeName;

    @SerializedName("Requirements")
    public String requirements;

    /**
     * Starts empty, so a new instance writes an empty map to the parcel rather than null.
     */
    public HashMap<String, String> searchKeys = new HashMap<String, String>();
    public String searchStr;

    /**
     * Checks typeName against three Chinese labels and returns NewHouse, SecondHouse or
     * RentalHouse; null or any other value falls back to NewHouse, and calling equals on the
     * literal lets a null typeName simply fall through.
     */
    public String getType() {
        String tempType = "NewHouse";
        if ("买新房".equals(typeName)) {
            tempType = "NewHouse";
        } else if ("买二手房".equals(typeName)) {
            tempType = "SecondHouse";
        } else if ("租二手房".equals(typeName)) {
            tempType = "RentalHouse";
        } else if ("3".equals(typeName)) {
            tempType = "新房";
        }
        return tempType;
    }

    public String getTypeStr() {
        return typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(id);
        dest.writeString(requirements);
        dest.writeString(searchStr);
        dest.writeString(type);
        dest.writeString(typeName);

        // Written last, after the six strings, to match the read order in CREATOR.
        dest.writeMap(searchKeys);
    }
}
