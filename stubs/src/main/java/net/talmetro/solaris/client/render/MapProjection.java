package net.talmetro.solaris.client.render;

/** Stand-in: how the map puts world x/z on screen: the screen point of the world origin, the zoom and the map's area. */
public class MapProjection {
    private final double originX;
    private final double originY;
    private final float zoom;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public MapProjection(double originX, double originY, float zoom, int left, int top, int right, int bottom) {
        this.originX = originX;
        this.originY = originY;
        this.zoom = zoom;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float zoom() {
        return zoom;
    }

    public double screenX(double worldX) {
        return originX + worldX * zoom;
    }

    public double screenY(double worldZ) {
        return originY + worldZ * zoom;
    }

    /** Whether the screen point is within the map's area. */
    public boolean contains(double x, double y) {
        return x >= left && x < right && y >= top && y < bottom;
    }
}
