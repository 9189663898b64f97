/*
 * Parcelable option group parsed by Gson: a name, a key, a type string and a list of item strings,
 * with a check for usable content.
 */
package com.ixvenor.agent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.jalronor.utils.Judge;

import java.util.ArrayList;

public class Category implements Parcelable {

	// Type=1单选，2=多选
	@SerializedName("Name")
	public String name;
	@SerializedName("Key")
	public String key;
	@SerializedName("Type")
	public String type;
	@SerializedName("Items")
	public ArrayList<String> items = new ArrayList<String>();

	/**
	 * True only when Judge.StringNotNull accepts both key and name and Judge.ListNotNull accepts
	 * items; type is not checked.
	 */
	public boolean isNotNull() {
		return Judge.StringNotNull(key, name) && Judge.ListNotNull(items);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes name, key, type and items in that order; createFromParcel must read them in the same
	 * order, or the values shift into the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(key);
		dest.writeString(type);
		dest.writeList(items);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Category createFromParcel(Parcel source) {
			Category category = new Category();
			category.name = source.readString();
			category.key = source.readString();
			category.type = source.readString();
			// readArrayList needs a class loader, and this passes the one that loaded the
			// anonymous Creator, the same loader as Category.
			category.items = source.readArrayList(getClass().getClassLoader());
			return category;
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};

}
