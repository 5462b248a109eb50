// Stand-in for com.jaiselrahman.filepicker (no registry here serves it): one picked file, as the
// picker hands it back in the "MEDIA_FILES" extra.
package com.jaiselrahman.filepicker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaFile implements Parcelable {
    private final Uri uri;
    private final String name;

    public MediaFile(Uri uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    public Uri getUri() { return uri; }

    public String getName() { return name; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(uri, flags);
        out.writeString(name);
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in.readParcelable(Uri.class.getClassLoader()), in.readString());
        }

        @Override
        public MediaFile[] newArray(int size) { return new MediaFile[size]; }
    };
}
