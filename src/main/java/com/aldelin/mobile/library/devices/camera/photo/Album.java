package com.aldelin.mobile.library.devices.camera.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 相册：名称、图片数量、封面图片路径、图片列表
 */
public class Album implements Parcelable {
    private String name;
    private int count;
    private String coverPath;
    private ArrayList<PhotoItem> bitList = new ArrayList<PhotoItem>();

    public Album() {
    }

    protected Album(Parcel in) {
        name = in.readString();
        count = in.readInt();
        coverPath = in.readString();
        bitList = in.createTypedArrayList(PhotoItem.CREATOR);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeString(coverPath);
        dest.writeTypedList(bitList);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public ArrayList<PhotoItem> getBitList() {
        return bitList;
    }
}
