package ads.env;

/** The install's media source (attribution), as the A/B user tags last gave it. */
public class MediaSourceProvider {
    private static volatile String mediaSource;

    public static String getMediaSource() { return mediaSource; }
    public static void setMediaSource(String source) { mediaSource = source; }
}
