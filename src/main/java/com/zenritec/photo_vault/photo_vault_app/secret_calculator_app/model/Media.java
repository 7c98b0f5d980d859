package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A photo (type 0) or video (type 1) row of the Media table: its original file name, the name it
 * is stored under in the vault folder and the name of its thumbnail.
 */
public class Media implements Parcelable, Serializable {
    public int id;
    public int folderId;
    public int type;
    public String originalName;
    public String storageName;
    public String thumbName;

    public Media(int id, int folderId, int type, String originalName, String storageName,
                 String thumbName) {
        this.id = id;
        this.folderId = folderId;
        this.type = type;
        this.originalName = originalName;
        this.storageName = storageName;
        this.thumbName = thumbName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(folderId);
        dest.writeInt(type);
        dest.writeString(originalName);
        dest.writeString(storageName);
        dest.writeString(thumbName);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in.readInt(), in.readInt(), in.readInt(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
