/*
 * Holds one option of a search filter: its display text msg, an id, a key used as a request
 * parameter name, and a selected flag. Gson fills the first three from the JSON names Name, Id and
 * Key, and the Parcelable members carry all four across processes.
 */
package com.ixvenor.agent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchSelectValueBean implements Parcelable, Cloneable {

    public SearchSelectValueBean() {
        super();
    }
    public SearchSelectValueBean(String msg) {
        super();
        this.msg = msg;
    }
    public SearchSelectValueBean(String msg, String id) {
        super();
        this.msg = msg;
        this.id = id;
    }
    
    public SearchSelectValueBean(String msg, String id,String key) {
        super();
        this.msg = msg;
        this.id = id;
        this.key=key;
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Field-by-field copy; all fields are Strings or a boolean, so the copy's selected flag
        // changes independently.
        return super.clone();
    }

    public static final Parcelable.Creator<SearchSelectValueBean> CREATOR = new Parcelable.Creator<SearchSelectValueBean>() {
        @Override
        public SearchSelectValueBean createFromParcel(Parcel source) {
            SearchSelectValueBean value = new SearchSelectValueBean();
            // Read order must match writeToParcel: msg, id, key, then the flag.
            value.msg = source.readString();
            value.id = source.readString();
            value.key = source.readString();
            // readBooleanArray fills an array whose length must equal the one written, which is
            // one.
            boolean[] selected = new boolean[1];
            source.readBooleanArray(selected);
            value.isSelected = selected[0];
            return value;
        }

        @Override
        public SearchSelectValueBean[] newArray(int size) {
            return new SearchSelectValueBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @SerializedName("Name")
    public String msg;
    @SerializedName("Id")
    public String id;
    @SerializedName("Key")
    public String key;
    /** 是否被选中 */
    public boolean isSelected = false;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msg);
        dest.writeString(this.id);
        dest.writeString(this.key);
        boolean[] selected = {this.isSelected};
        dest.writeBooleanArray(selected);
    }
}
