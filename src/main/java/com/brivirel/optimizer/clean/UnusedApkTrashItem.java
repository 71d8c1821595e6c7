/*
 * One APK file found on storage, with its package name, version and installed flag. It is
 * Parcelable, so it can travel inside intents, for example to CleanApkAfterInstallActivity.
 */
package com.brivirel.optimizer.clean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A leftover APK file; AutoTrashCleanService drops items whose installed flag is false before
 * deleting.
 */
public class UnusedApkTrashItem extends TrashItem implements Parcelable {

    public File file;
    public boolean installed;
    public String versionName;

    /**
     * Compared with the installed app's version code in CleanApkAfterInstallService.
     */
    int versionCode;

    public String packageName;

    @Override
    public final void clean() {
        file.delete();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field. The
        // file travels as Serializable and the installed flag as a single byte.
        dest.writeSerializable(this.file);
        dest.writeByte(this.installed ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeInt(this.versionCode);
        dest.writeString(this.packageName);
        dest.writeLong(this.size);
        dest.writeString(this.versionName);
    }

    public UnusedApkTrashItem() {
    }

    protected UnusedApkTrashItem(Parcel in) {
        this.file = (File) in.readSerializable();
        this.installed = in.readByte() != 0;
        this.name = in.readString();
        this.versionCode = in.readInt();
        this.packageName = in.readString();
        this.size = in.readLong();
        this.versionName = in.readString();
        // category is not written to the parcel, so it is restored here as UNUSED_APKS.
        this.category = TrashCategory.UNUSED_APKS;
    }

    public static final Parcelable.Creator<UnusedApkTrashItem> CREATOR = new Parcelable.Creator<UnusedApkTrashItem>() {
        @Override
        public UnusedApkTrashItem createFromParcel(Parcel source) {
            return new UnusedApkTrashItem(source);
        }

        @Override
        public UnusedApkTrashItem[] newArray(int size) {
            return new UnusedApkTrashItem[size];
        }
    };

    public UnusedApkTrashItem(File file) {
        this.file = file;
        category = TrashCategory.UNUSED_APKS;
        // The size is read once, from the file's length when the item is built.
        size = file.length();
    }
}
