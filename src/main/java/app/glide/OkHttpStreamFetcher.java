/*
 * Fetches a Glide image URL with OkHttp and gives Glide decrypted bytes instead of the raw body.
 * loadData copies the GlideUrl's headers into a request and runs it synchronously. On success it
 * reads the whole body through DataLib.decryptStream into a byte array, wrapped in a
 * ByteArrayInputStream. A failure at any step goes to onLoadFailed. cancel aborts the in-flight
 * call, and cleanup closes the raw stream, the decrypted stream and the response body.
 */
package app.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.cyvinex.color.crypt.DataLib;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.storage.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl model;

    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * Volatile so that cancel, which may run on another thread, sees the call set in loadData.
     */
    private volatile Call call;
    /**
     * Holds the decrypted payload, which is what Glide receives; stream keeps the raw network
     * stream so cleanup can close it.
     */
    private ByteArrayInputStream decryptedStream;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl model, Options options) {
        this.client = client;
        this.model = model;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    //释放流、关闭http响应
    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignored
            }
        }

        if (decryptedStream != null) {
            try {
                decryptedStream.close();
            } catch (IOException e) {
                // ignored
            }
        }

        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    //取消loadData方法中创建的请求
    @Override
    public void cancel() {
        // Reads the field once into a local, so the null check and the cancel act on the same
        // call.
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(model.toStringUrl());
        // Every header carried by the GlideUrl is copied onto the OkHttp request.
        for (Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        Response response = null;
        try {
            //同步请求
            call = client.newCall(request);
            // Blocks the calling thread until the response arrives or the call fails.
            response = call.execute();
            responseBody = response.body();
        } catch (IOException e) {
            StreamUtils.closeQuietly(responseBody);
            StreamUtils.closeQuietly(response);
            callback.onLoadFailed(e);
            return;
        }

        // OkHttp treats codes 200-299 as successful; any other code fails the load, with the code
        // in the message.
        if (!response.isSuccessful()) {
            callback.onLoadFailed(new IOException("Request failed with code: " + response.code()));
            StreamUtils.closeQuietly(responseBody);
            StreamUtils.closeQuietly(response);
            return;
        }

        if (responseBody ==null) {
            callback.onLoadFailed(new IOException("Empty Body"));
            StreamUtils.closeQuietly(response);
            return;
        }
        long contentLength = responseBody.contentLength();

        try {
            // Wraps the body so that reads are checked against the declared Content-Length.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            // The whole decrypted image is held in memory before Glide sees any of it. If an
            // exception is thrown here, the body stays open until cleanup.
            byte[] result = DataLib.INSTANCE.decryptStream(stream);
            decryptedStream = new ByteArrayInputStream(result);
        } catch (Exception e) {
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(decryptedStream);
    }
}
