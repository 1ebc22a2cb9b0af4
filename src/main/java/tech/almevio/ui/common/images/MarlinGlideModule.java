/*
 * Glide module that configures image loading. Decoded bitmaps prefer ARGB_8888, and the disk cache
 * lives in the app's internal cache directory with a cap of 50 * 1024 * 1024 = 52,428,800 bytes.
 * GlideUrl loads go through OkHttp.
 */
package tech.almevio.ui.common.images;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class MarlinGlideModule implements GlideModule {

    /**
     * A new OkHttpClient with default settings is built for Glide alone. Registering it for
     * GlideUrl to InputStream routes network image fetches through OkHttp.
     */
    private void registerOkHttpLoader(Glide glide) {
        OkHttpClient client = new OkHttpClient();
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 50 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        registerOkHttpLoader(glide);
    }
}
