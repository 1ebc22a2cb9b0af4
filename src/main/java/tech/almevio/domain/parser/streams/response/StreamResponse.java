/*
 * Gson target for a stream response: the "docs" array becomes page infos, and "imageMetas" becomes
 * image data. Both getters return an empty immutable list in place of null, whether the key was
 * absent or a setter was given null, so callers may iterate directly.
 */
package tech.almevio.domain.parser.streams.response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import tech.almevio.domain.parser.common.ImageData;

public class StreamResponse {
    @SerializedName("docs")
    private List<InstantWebPageInfo> pageInfos;
    @SerializedName("imageMetas")
    private List<ImageData> imageDataList;


    public List<ImageData> getImageDataList() {
        if (imageDataList == null) {
            return Collections.emptyList();
        }
        return imageDataList;
    }

    public List<InstantWebPageInfo> getPageInfos() {
        if (pageInfos == null) {
            return Collections.emptyList();
        }
        return pageInfos;
    }

    public void setImageData(List<ImageData> imageData) {
        imageDataList = imageData;
    }

    public void setWebPagesInfos(List<InstantWebPageInfo> webPagesInfos) {
        this.pageInfos = webPagesInfos;
    }
}
