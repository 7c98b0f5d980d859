/*
 * Holds one vault folder's id, name, password and rename target, and lets Android pass it between
 * components as a Parcel. writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vault folder as stored in the Folder table. A non-empty password marks a locked folder.
 * newName carries the target name of a rename.
 */
public class Folder implements Parcelable {
    public int id;
    public String name;
    public String password;
    public String newName;

    public Folder(String name) {
        // The password is an empty string rather than null, so a folder built from just a name is
        // unlocked.
        this(0, name, "", null);
    }

    public Folder(String name, String password) {
        this(0, name, password, null);
    }

    public Folder(int id, String name, String password) {
        this(id, name, password, null);
    }

    public Folder(int id, String name, String password, String newName) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.newName = newName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in createFromParcel: id, name, password,
        // newName.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(password);
        dest.writeString(newName);
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order
            // exactly.
            return new Folder(in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
