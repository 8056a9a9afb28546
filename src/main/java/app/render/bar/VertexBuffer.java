/*
 * A fixed-size float array that builders fill in order through writePosition, applying the axis
 * scale factors as they write. rewind sets writePosition back to 0 so the next pass overwrites
 * from the start.
 */
package app.render.bar;

public abstract class VertexBuffer {
    // 顶点集合
    public final float[] vertices;
    // x坐标方向的尺度
    public float scaleX = 1f;
    // y坐标方向的尺度
    public float scaleY = 1f;

    public int startOffset = 0;

    public int endOffset = 0;

    // 当前写入位置
    public int writePosition = 0;


    public VertexBuffer(int size) {
        vertices = new float[size];
    }

    /**
     * 重设绘制位置
     */
    public void rewind() {
        writePosition = 0;
    }

    /**
     * 设置缩放尺度
     */
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * @return 顶点最大容量
     */
    public int getCapacity() {
        return vertices.length;
    }
}
