/*
 * Realm-stored image record whose width, height and URL suffix are parsed lazily from the last
 * "attr" string. The parsed values are Realm-ignored, so each instance recomputes them while
 * either size is still negative.
 */
package tech.almevio.domain.parser.common;

import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import tech.almevio.domain.realm.RealmString;
import tech.almevio.ui.util.TextUtils;

public class ImageData extends RealmObject {

    @Ignore
    private String imageVariant;
    @Ignore
    private int imageHeight;
    @Ignore
    private int imageWidth;

    @SerializedName("imagePrefix")
    private String imageId;

    @SerializedName("attr")
    private RealmList<RealmString> attributes;

    /**
     * -1 marks a size as not yet parsed; parseImageSize keeps retrying until both are
     * non-negative.
     */
    public ImageData() {
        this.imageHeight = -1;
        this.imageWidth = -1;
    }

    // The last attribute has the form "variant:width:height"
    private void parseImageSize() {
        if (imageHeight < 0 || imageWidth < 0) {
            if (attributes == null || attributes.isEmpty()) {
                return;
            }
            String tmp = attributes.get(attributes.size() - 1).getValue();
            String[] values = tmp.split(":");
            try {
                // Example: "big:640:480" gives variant "_big", width 640 and height 480. With
                // "big" alone, the variant is set, then values[1] throws, so the sizes stay -1 and
                // parsing repeats on later calls.
                imageVariant = "_" + values[0];
                imageWidth = Integer.parseInt(values[1]);
                imageHeight = Integer.parseInt(values[2]);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                Timber.e("Error during parsing image size %s", tmp);
            }
        }
    }

    public int getImageHeight() {
        parseImageSize();
        // Clamps the -1 unparsed marker to 0 for callers.
        return Math.max(imageHeight, 0);
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        // Parsing first makes sure the variant suffix is set before the URL is joined.
        parseImageSize();
        return "http://img.media.example/download/" + getImageId() + TextUtils.defaultIfEmpty(imageVariant, "");
    }

    public int getImageWidth() {
        parseImageSize();
        return Math.max(imageWidth, 0);
    }

}
