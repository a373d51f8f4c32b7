package com.didi.map.flow.component.endpoint;

/**
 * The room, in pixels, that the start and end markers' info windows take on each side of the map.
 */
public class EndpointPadding {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public EndpointPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
