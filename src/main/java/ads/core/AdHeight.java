package ads.core;

/** Banner height of a placement, in dp. */
public enum AdHeight {
    HEIGHT_DEFAULT(50), HEIGHT_LARGE(90);

    private final int height;

    AdHeight(int height) { this.height = height; }

    public int getHeight() { return height; }

    public static AdHeight getDefault() { return HEIGHT_DEFAULT; }
}
