package app.push.sound;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import push2.PushWorker;

/**
 * Fetches the sound file of a remote push into the app's files on the push worker thread, once
 * per target; a failed fetch leaves no file behind.
 */
public class SoundDownloader {
    private static final SoundDownloader INSTANCE = new SoundDownloader();
    private final Set<String> running = new HashSet<>();

    public static SoundDownloader getInstance() { return INSTANCE; }

    public void download(String url, String path) {
        synchronized (running) {
            if (!running.add(path)) return;
        }
        PushWorker.post(() -> {
            File target = new File(path), tmp = new File(path + ".tmp");
            try {
                target.getParentFile().mkdirs();
                try (InputStream in = new URL(url).openStream()) {
                    Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                if (!tmp.renameTo(target)) tmp.delete();
            } catch (Exception e) {
                tmp.delete();
            } finally {
                synchronized (running) { running.remove(path); }
            }
        });
    }
}
