/*
 * Parcelable house listing that Gson fills from JSON and that moves between Android components as
 * a parcel. writeToParcel and CREATOR.createFromParcel handle 30 fields in one fixed order, so the
 * two lists must stay in step field by field. Fields without @SerializedName are matched by Gson
 * under their own names, and leftTime starts at 10 unless set.
 */
package com.ixvenor.agent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HouseInfo implements Parcelable {
    /**
     * Raw Creator; createFromParcel rebuilds an instance by reading each field with the same typed
     * call, and in the same position, that writeToParcel used.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public HouseInfo[] newArray(int size) {
            return new HouseInfo[size];
        }

        @Override
        public HouseInfo createFromParcel(Parcel source) {
            HouseInfo hi = new HouseInfo();
            hi.communityName = source.readString();
            hi.state = source.readString();
            hi.releaseTime = source.readString();
            hi.id = source.readString();
            hi.type = source.readString();
            hi.housePhoto = source.readString();
            hi.title = source.readString();
            hi.location = source.readString();
            hi.description = source.readString();
            // proportion is a float between strings; reading it with readString or moving it would
            // misalign every later field.
            hi.proportion = source.readFloat();
            hi.feature = source.readString();
            hi.typeName = source.readString();
            hi.layout = source.readString();
            hi.detailUrl = source.readString();
            hi.leftTimeStr = source.readString();
            hi.lastDateTime = source.readString();
            hi.houseType = source.readString();
            hi.total = source.readString();
            hi.priceValue = source.readString();
            hi.approveComment = source.readString();
            hi.approveStatus = source.readString();
            hi.showingsName = source.readString();
            hi.showingsMobile = source.readString();
            hi.sellersName = source.readString();
            hi.sellersMobile = source.readString();
            hi.views = source.readInt();
            hi.leftTime = source.readInt();
            hi.charges = source.readFloat();
            // Any nonzero byte reads back as true.
            hi.isSelected = source.readByte() != 0;
            hi.commissionInfo = source.readString();

            return hi;
        }
    };
    private static final long serialVersionUID = 1L;
    public String communityName;

    @SerializedName("Status")
    public String state;

    @SerializedName("UploadDateTime")
    public String releaseTime;

    @SerializedName("Id")
    public String id;

    @SerializedName("Type")
    public String type;

    @SerializedName("HousePhoto")
    public String housePhoto;

    //房子的描述
    @SerializedName("Title")
    public String title;

    //位置
    @SerializedName("Address")
    public String location;

    @SerializedName("Description")
    public String description;

    //比例
    @SerializedName("Proportion")
    public float proportion;

    @SerializedName("Feature")
    public String feature;

    @SerializedName("TypeName")
    public String typeName;

    @SerializedName("Layout")
    public String layout;

    @SerializedName("DetailUrl")
    public String detailUrl;

    /**
     * Not annotated, so Gson binds it only to a key spelled leftTimeStr, yet it is still written
     * to the parcel.
     */
    public String leftTimeStr;

    @SerializedName("LastDateTime")
    public String lastDateTime;

    @SerializedName("HouseType")
    public String houseType;

    @SerializedName("Total")
    public String total;

    @SerializedName("ProportionValue")
    public String priceValue;

    @SerializedName("ApproveComment")
    public String approveComment;

    @SerializedName("ApproveStatus")
    public String approveStatus;

    @SerializedName("Caretaker")
    public String showingsName;

    @SerializedName("CaretakerContact")
    public String showingsMobile;

    @SerializedName("Seller")
    public String sellersName;

    @SerializedName("SellerContract")
    public String sellersMobile;

    /**
     * Not annotated, so Gson fills it only from a key named views; it otherwise stays 0.
     */
    public int views;

    /**
     * Stays 10 when the JSON lacks ResetTotalSeconds, because Gson keeps field initializers when
     * it can use the no-argument constructor.
     */
    @SerializedName("ResetTotalSeconds")
    public int leftTime = 10;

    @SerializedName("Charges")//托管费
    public float charges;

    /**
     * Starts false and is carried as a single byte in the parcel.
     */
    public boolean isSelected = false;

    @SerializedName("CommissionInfo")
    public String commissionInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(communityName);
        dest.writeString(state);
        dest.writeString(releaseTime);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(housePhoto);
        dest.writeString(title);
        dest.writeString(location);
        dest.writeString(description);
        dest.writeFloat(proportion);
        dest.writeString(feature);
        dest.writeString(typeName);
        dest.writeString(layout);
		dest.writeString(detailUrl);
		dest.writeString(leftTimeStr);
        dest.writeString(lastDateTime);
		dest.writeString(houseType);
        dest.writeString(total);
		dest.writeString(priceValue);
		dest.writeString(approveComment);
        dest.writeString(approveStatus);
        dest.writeString(showingsName);
        dest.writeString(showingsMobile);
        dest.writeString(sellersName);
        dest.writeString(sellersMobile);
        dest.writeInt(views);
        dest.writeInt(leftTime);
        dest.writeFloat(charges);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(commissionInfo);
    }
}
