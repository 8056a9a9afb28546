package ui.touch;

import android.net.Uri;

/**
 * 目标构建器
 */
public interface TargetBuilder {
    /**
     * Fluent setters return the builder so calls chain before build().
     */
    TargetBuilder withUri(Uri uri);
    TargetBuilder withTarget(TouchTarget target);
    TouchTarget build();
}
