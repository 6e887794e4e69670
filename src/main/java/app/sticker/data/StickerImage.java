package app.sticker.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Parcel order is fixed: file name, emoji list, timestamp. Writer and reader must stay in step.
 */
public final class StickerImage implements Parcelable {

    public String imageFileName;
    public Uri uri;
    public List<String> emojis;
    public long timestamp;

    public static final Parcelable.Creator<StickerImage> CREATOR =
            new Parcelable.Creator() {
                @Override
                public Object createFromParcel(Parcel in) {
                    return new StickerImage(in);
                }

                @Override
                public Object[] newArray(int size) {
                    return new StickerImage[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        if (dest == null) {
            Intrinsics.checkNotNullParameter(null, "parcel");
            throw null;
        }
        String str = this.imageFileName;
        // A null name or emoji list ends in throw null before anything partial is written for that
        // field.
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageFileName");
            throw null;
        }
        dest.writeString(str);
        List list = this.emojis;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emojis");
            throw null;
        }
        dest.writeStringList(list);
        dest.writeLong(this.timestamp);
    }

    public StickerImage() {}

    /**
     * Reads in the order writeToParcel writes. A null parcel, name or emoji list ends in throw
     * null.
     */
    public StickerImage(Parcel parcel) {
        if (parcel != null) {
            String readString = parcel.readString();
            if (readString != null) {
                this.imageFileName = readString;
                List<String> createStringArrayList = parcel.createStringArrayList();
                if (createStringArrayList != null) {
                    this.emojis = createStringArrayList;
                    this.timestamp = parcel.readLong();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * The name and uri are required. Emojis may be null here, but writeToParcel later rejects a
     * null list.
     */
    public StickerImage(String str, Uri uri, List<String> list) {
        if (str != null) {
            this.imageFileName = str;
            this.emojis = list;
            if (uri != null) {
                this.uri = uri;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Ends in throw null instead of returning null when the name is unset.
     */
    public final String getImageFileName() {
        String str = this.imageFileName;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imageFileName");
        throw null;
    }

    public final Uri getUri() {
        Uri uri = this.uri;
        if (uri != null) {
            return uri;
        }
        Intrinsics.throwUninitializedPropertyAccessException("uri");
        throw null;
    }

    /**
     * Rejecting null keeps getImageFileName from failing later.
     */
    public final void setImageFileName(String str) {
        if (str != null) {
            this.imageFileName = str;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
