package com.aldelin.mobile.library.devices.camera.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 图片信息：本地路径或网络地址、文件名、OSS名称、类型(1=视频)、是否选中
 */
public class PhotoItem implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private int photoID;
    private String photoPath;
    private String fileName;
    private String ossName;
    private int type;
    private boolean select;

    public PhotoItem() {
    }

    protected PhotoItem(Parcel in) {
        photoID = in.readInt();
        photoPath = in.readString();
        fileName = in.readString();
        ossName = in.readString();
        type = in.readInt();
        select = in.readByte() != 0;
    }

    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            return new PhotoItem(in);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(photoID);
        dest.writeString(photoPath);
        dest.writeString(fileName);
        dest.writeString(ossName);
        dest.writeInt(type);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public int getPhotoID() {
        return photoID;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOssName() {
        return ossName;
    }

    public void setOssName(String ossName) {
        this.ossName = ossName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
