/*
 * Holds a class tag and a static getFactory accessor, which runs a Preconditions null check
 * carrying the not-initialized message and then returns null.
 */
package app.image.core;

import app.util.Preconditions;

public abstract class PipelineFactoryHolder {

    public final static Class tag = PipelineFactoryHolder.class;
    /**
     * 获取图片工厂
     */
    static public PipelineFactoryHolder getFactory() {
        Preconditions.checkNotNull(null, "ImagePipelineFactory was not initialized!");
        return null;
    }
}
