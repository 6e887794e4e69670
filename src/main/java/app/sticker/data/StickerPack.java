/*
 * Describes one sticker pack as a Parcelable. It holds the pack's text metadata, a tray image Uri,
 * and a list of StickerImage entries. New stickers get names from a counter, and findStickerById
 * looks up stickers by those names. writeToParcel and the private Parcel constructor must handle
 * the same fields in the same order.
 */
package app.sticker.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class StickerPack implements Parcelable {

    public String identifier1;
    public String name1;
    public String publisher1;
    public String trayImageFile1;
    public List<StickerImage> stickers;
    public Uri trayImageUri;
    /**
     * This is the sum of every sticker's timestamp, set by setStickers.
     */
    public long size;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    public String imageDataVersion;
    public String androidPlayStoreLink1;
    public boolean animated;
    /**
     * This counter names added stickers. It is not parcelled, so it is 0 after a parcel round
     * trip.
     */
    public int stickerCount;

    public StickerPack(String identifier, String name, String publisher, Uri uri, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.identifier1 = identifier;
        this.name1 = name;
        this.publisher1 = publisher;
        // Every pack built by this constructor gets the same tray file name.
        this.trayImageFile1 = "trayimage";
        this.trayImageUri = uri;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        // The list starts empty, so addSticker and getStickerCount work right away.
        this.stickers = new ArrayList<>();
    }

    /**
     * This constructor leaves identifier, name, publisher, tray fields and stickers null. The
     * sticker methods need setStickers first, because they use the list.
     */
    public StickerPack(String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    /**
     * Android uses this to rebuild packs from a Parcel, through the private constructor.
     */
    public static final Parcelable.Creator<StickerPack> CREATOR = new Parcelable.Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes.
     */
    private StickerPack(Parcel in) {
        identifier1 = in.readString();
        name1 = in.readString();
        publisher1 = in.readString();
        trayImageFile1 = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        imageDataVersion = in.readString();
        // trayImageUri and stickerCount are never read here, so trayImageUri comes back null.
        stickers = in.createTypedArrayList(StickerImage.CREATOR);
        size = in.readLong();
        androidPlayStoreLink1 = in.readString();
        animated = in.readByte() != 0;
    }

    public final void setName(String name) {
        name1 = name;
    }

    /**
     * The list is stored as given, and stickerCount is not changed. Timestamps 5 and 7 give a size
     * of 12.
     */
    public final void setStickers(List<StickerImage> list) {
        stickers = list;
        size = 0L;
        for (StickerImage stickerImage : list) {
            size = size + stickerImage.timestamp;
        }
    }

    public final void addSticker(Uri uri) {
        // Inserts at index getStickerCount(), i.e. the end. The image name is the stickerCount
        // counter, moved past any name a sticker of the pack already has, so a pack with three
        // added stickers names the next one "3"; findStickerById matches on that name.
        while (findStickerById(stickerCount) != null) {
            stickerCount++;
        }
        stickers.add(getStickerCount(), new StickerImage(String.valueOf(stickerCount), uri, new ArrayList<>()));
        stickerCount++;
    }

    public final String getIdentifier() {
        return identifier1;
    }

    public final String getIdentifierValue() {
        return identifier1;
    }

    public final String getNameValue() {
        return name1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getName() {
        return name1;
    }

    public final String getPublisher() {
        return publisher1;
    }

    public final String getTrayImageFile() {
        return trayImageFile1;
    }

    public final Uri getTrayImageUri() {
        return trayImageUri;
    }

    public final List<StickerImage> getStickers() {
        return stickers;
    }

    /**
     * The index must be 0..getStickerCount()-1, or List.get throws.
     */
    public final StickerImage getSticker(int index) {
        return stickers.get(index);
    }

    public final void removeSticker(int index) {
        // The index must be 0..size-1. The counter drops with the list; a later add skips names
        // still in use.
        stickers.remove(index);
        stickerCount--;
    }

    public final int getStickerCount() {
        return stickers.size();
    }

    /**
     * The id is matched as its decimal string against each image file name. The first match is
     * returned, or null if none matches.
     */
    public final StickerImage findStickerById(int id) {
        for (StickerImage stickerImage : stickers) {
            if (String.valueOf(id).equals(stickerImage.getImageFileName())) {
                return stickerImage;
            }
        }
        return null;
    }

    /**
     * Any change to this write order must be made in the Parcel constructor as well.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(identifier1);
        parcel.writeString(name1);
        parcel.writeString(publisher1);
        parcel.writeString(trayImageFile1);
        parcel.writeString(publisherEmail);
        parcel.writeString(publisherWebsite);
        parcel.writeString(privacyPolicyWebsite);
        parcel.writeString(licenseAgreementWebsite);
        parcel.writeString(imageDataVersion);
        parcel.writeTypedList(stickers);
        parcel.writeLong(size);
        parcel.writeString(androidPlayStoreLink1);
        parcel.writeByte((byte) (animated ? 1 : 0));
    }
}
