/*
 * Stores HTTP response bodies as strings in an on-disk LRU cache kept in a "HttpCache" folder
 * under the app's cache root. A single lazily created instance opens the DiskLruCache. get reads
 * an entry, put writes one synchronously, and putAsync hands put to a thread pool. Every key
 * passes through md5, so any string becomes a fixed-length, file-safe entry name. If the cache
 * could not be opened, the instance still exists, but get always returns null and put does
 * nothing.
 */
package app.diskcache;

import app.storage.MemoryInfo;

import appcontext.AppContextHolder;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDiskCache {
    private volatile static HttpDiskCache instance;

    /**
     * Null when free space was too low or opening failed; get and put both check this before use.
     */
    private DiskLruCache cache;

    /**
     * A cached pool owned by the singleton. It creates threads on demand, and separate putAsync
     * calls run in no guaranteed order.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    private HttpDiskCache(){
        File cacheDir = getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The cache is only opened when more than 10 MB are free; it holds one value per entry, up to 10 MB
        if (cacheDir.getUsableSpace() > 10 * 1024 * 1024) {
            try {
                // A value count of 1 means each entry has exactly one stream, index 0, which get
                // and put both use.
                cache = DiskLruCache.open(cacheDir, 1264, 1, 10 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String md5(String text){
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            //计算后获得字节数组
            byte[] bytes = md.digest(text.getBytes("UTF-8"));

            //把数组每一字节换成16进制连成md5字符串
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            String temp;
            // Masking with 0xff turns a negative byte into the range 0 to 255. For example, byte
            // -1 becomes 255 and prints as ff, while 0x0a prints as a and gets a leading zero,
            // giving 32 hex characters for the 16-byte digest.
            for (byte aByte : bytes) {
                temp = Integer.toHexString(aByte & 0xff);
                if (temp.length() < 2)
                    builder.append(0);
                builder.append(temp);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Falls back to the raw text as the entry key when MD5 or UTF-8 is unavailable.
        return text;
    }

    private File getCacheDir() {
        File file = new File(MemoryInfo.getCacheRootDir(AppContextHolder.getContext()), "HttpCache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static HttpDiskCache getInstance(){
        if (instance == null) {
            synchronized (HttpDiskCache.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a cache. The volatile field makes the finished instance visible to
                // other threads.
                if (instance == null) {
                    instance = new HttpDiskCache();
                }
            }
        }
        return instance;
    }

    public String get(String key) {
        if (cache == null) {
            return null;
        }
        FileInputStream fis = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            DiskLruCache.Snapshot snapshot = cache.get(md5(key));
            if (snapshot != null) {
                fis = ((FileInputStream)snapshot.getInputStream(0));
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = fis.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
                byte[] resultBytes= byteArrayOutputStream.toByteArray();
                // Decodes with the platform default charset, which matches the default-charset
                // getBytes() used in put.
                return new String(resultBytes);
            }
        } catch (IOException e) {
                e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached on a miss, when there is no cache, or after an IOException, so a null result
        // does not tell these cases apart.
        return null;
    }

    public void put(String url, String response) {
        if (cache != null) {
            OutputStream os = null;
            try {
                DiskLruCache.Editor edit = cache.edit(md5(url));
                // edit returns null while another edit on the same key is open, so this write is
                // then dropped without notice.
                if (edit == null) {
                    return;
                }
                os = edit.newOutputStream(0);
                os.write(response.getBytes());
                os.flush();
                edit.commit();
                // commit publishes the new value, and flushing afterwards also writes the cache
                // journal to disk.
                cache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void putAsync(final String key, final String response) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                put(key, response);
            }
        });
    }
}
