package imageoptions;

import com.bumptech.glide.request.RequestOptions;

/**
 * Options of one image request (for now the target size), handed to ImageLoader.apply.
 */
public class ImageRequestOptions {
    private RequestOptions options = new RequestOptions();

    /** Loads the image scaled to size x size pixels. */
    public ImageRequestOptions override(int size) {
        options = options.override(size);
        return this;
    }

    /** The same options in Glide's form. */
    public RequestOptions toGlideOptions() {
        return options;
    }
}
