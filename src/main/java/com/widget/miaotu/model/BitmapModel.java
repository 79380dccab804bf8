/*
 * Carries one picture entry: an index, a local url, a remote url and an in-memory Bitmap. It can
 * move between Android components as a Parcelable or be stored through Java serialization. The two
 * routes differ: a Parcel carries the bitmap, while Java serialization drops it.
 */
package com.widget.miaotu.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BitmapModel implements Parcelable, Serializable {
    /**
     * Because bmp is transient, an object restored through Java serialization comes back with bmp
     * null and only index, url and remoteUrl filled.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 图片索引
     */
    private int index;
    /**
     * bitmap
     */
    private transient Bitmap bmp;
    private String url;

    /**
     * 远程网址
     */
    private String remoteUrl;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "BitmapModel{" +
                "index=" + index +
                ", bmp=" + bmp +
                ", url='" + url + '\'' +
                ", remoteUrl='" + remoteUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (url, remoteUrl, index, then the bitmap) must match the read order in
        // createFromParcel, or the fields are read into the wrong places.
        dest.writeString(url);
        dest.writeString(remoteUrl);
        dest.writeInt(index);
        // bmp is dereferenced with no null check, so it must be set before the model is parcelled.
        bmp.writeToParcel(dest, 0);
    }

    public static final Creator<BitmapModel> CREATOR = new Creator<BitmapModel>() {

        @Override
        public BitmapModel createFromParcel(Parcel source) {
            BitmapModel bm = new BitmapModel();
            bm.url = source.readString();
            bm.remoteUrl = source.readString();
            bm.index = source.readInt();
            // The bitmap is read last by Bitmap's own CREATOR from the same Parcel position,
            // mirroring the last write step.
            bm.bmp = Bitmap.CREATOR.createFromParcel(source);
            return bm;
        }

        @Override
        public BitmapModel[] newArray(int size) {
            // Math.max keeps a negative size from reaching the array allocation: a size of -1
            // becomes 0 and yields an empty array instead of throwing.
            return new BitmapModel[Math.max(size, 0)];
        }

    };
}
