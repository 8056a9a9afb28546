/*
 * Represents one pattern-lock cell with a fixed index, a centre and a radius, plus a mutable hit
 * flag. The flag starts false and changes only through setHit. hitTest compares the Euclidean
 * distance from a touch point to the centre against the radius.
 */
package ui.patternlock;

public final class PatternCell {
    public final int index;
    public final float x;
    public final float y;
    public final float radius;
    /**
     * This is the only mutable field; it defaults to false until setHit is called.
     */
    public boolean hit;

    public PatternCell(int index,float x, float y, float radius) {
        this.index = index;
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    public final int getIndex() {
        return this.index;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final boolean isHit() {
        return this.hit;
    }

    public final boolean hitTest(float x, float y, boolean isEdgeTouchAllowed) {
        float dx = this.x - x;
        float dy = this.y - y;
        float realRadius = this.radius;
        // The tolerance is widened only when isEdgeTouchAllowed is false. With radius 20 and a
        // touch 25 away, the result is false when the flag is true and true when it is false,
        // since the limit becomes 30.
        if (!isEdgeTouchAllowed) {
            realRadius *= (float)1.5;
        }

        double r = Math.sqrt(dx * dx + dy * dy);
        // A point exactly on the boundary counts as a hit.
        return r <= realRadius;
    }

    public final void setHit(boolean hit) {
        this.hit = hit;
    }

    @Override
    public String toString() {
        return "CellBean(id=" + this.index + ", x=" + this.x + ", y=" + this.y + ", radius=" + this.radius + ", isHit=" + this.hit + ")";
    }
}
