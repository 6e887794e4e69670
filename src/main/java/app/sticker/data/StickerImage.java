/*
 * Describes one sticker through its image file name, an optional content uri, its emoji list and a
 * timestamp, and lets it travel in a Parcel. Only the name, the emojis and the timestamp are
 * written and read back, in that order. The uri is therefore lost across parceling, and getUri
 * then throws. Required fields that are unset throw when read or parceled instead of yielding
 * null.
 */
package app.sticker.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class StickerImage implements Parcelable {

    public String imageFileName;
    public Uri uri;
    public List<String> emojis;
    /**
     * Stays 0 unless the sticker is restored from a parcel; neither the default nor the
     * three-argument constructor assigns it.
     */
    public long timestamp;

    public static final Parcelable.Creator<StickerImage> CREATOR =
            new Parcelable.Creator<StickerImage>() {
                @Override
                public StickerImage createFromParcel(Parcel in) {
                    return new StickerImage(in);
                }

                @Override
                public StickerImage[] newArray(int size) {
                    return new StickerImage[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            Intrinsics.checkNotNullParameter(null, "parcel");
            throw null;
        }
        if (imageFileName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageFileName");
            throw null;
        }
        dest.writeString(imageFileName);
        if (emojis == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emojis");
            throw null;
        }
        dest.writeStringList(emojis);
        dest.writeLong(this.timestamp);
    }

    public StickerImage() {}

    /**
     * Reads the fields in the order writeToParcel writes them; a null name or emoji list in the
     * parcel throws, so no half-built object reaches the caller.
     */
    public StickerImage(Parcel parcel) {
        if (parcel != null) {
            String fileName = parcel.readString();
            if (fileName != null) {
                this.imageFileName = fileName;
                List<String> emojiList = parcel.createStringArrayList();
                if (emojiList != null) {
                    this.emojis = emojiList;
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
     * The file name and uri are required and throw if null. The emoji list is stored as given,
     * even when null, in which case writeToParcel later throws.
     */
    public StickerImage(String imageFileName, Uri uri, List<String> emojis) {
        if (imageFileName != null) {
            this.imageFileName = imageFileName;
            this.emojis = emojis;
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

    public final String getImageFileName() {
        if (imageFileName != null) {
            return imageFileName;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imageFileName");
        throw null;
    }

    public final Uri getUri() {
        if (uri != null) {
            return uri;
        }
        Intrinsics.throwUninitializedPropertyAccessException("uri");
        throw null;
    }

    public final void setImageFileName(String imageFileName) {
        if (imageFileName != null) {
            this.imageFileName = imageFileName;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
