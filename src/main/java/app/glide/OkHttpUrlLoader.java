/*
 * Glide ModelLoader that hands every GlideUrl it gets to OkHttpStreamFetcher, so those loads go
 * over OkHttp and are decrypted. Its Factory builds loaders with either a client supplied by the
 * caller or one shared client created lazily.
 */
package app.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import okhttp3.OkHttpClient;

import java.io.InputStream;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public boolean handles(GlideUrl url) {
        // Accepts every GlideUrl; there is no filter on scheme or host.
        return true;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the cache key; width, height and options do not change the fetch.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(client, model, options));
    }
    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Volatile for the double-checked lazy creation in getSharedClient.
         */
        private static volatile OkHttpClient sharedClient;

        private final OkHttpClient client;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public Factory() {
            // The no-argument constructor shares one client across all factories built this way.
            this(getSharedClient());
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client this is typically an instance of {@code OkHttpClient}.
         */
        public Factory(OkHttpClient client) {
            this.client = client;
        }

        /**
         * The second null check inside the lock stops two threads from each building a client. The
         * shared client retries on connection failure.
         */
        public static OkHttpClient getSharedClient() {
            if (sharedClient == null) {
                synchronized (OkHttpUrlLoader.Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient.Builder().retryOnConnectionFailure(true).build();
                    }
                }
            }
            return sharedClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // 共享的客户端无需释放
        }
    }
}
