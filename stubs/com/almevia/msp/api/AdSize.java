// Stand-in for the MSP ad SDK's public api (its engine in com/almevia/msp waits on its adapter and MES packages): no fill.
package com.almevia.msp.api;

public class AdSize {
    private final int width;
    private final int height;
    private final boolean inline;
    private final boolean anchored;

    public AdSize(int width, int height, boolean inline, boolean anchored) {
        this.width = width;
        this.height = height;
        this.inline = inline;
        this.anchored = anchored;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
