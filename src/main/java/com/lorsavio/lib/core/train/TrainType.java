/*
 * Enum of three training content kinds: image, video and faq.
 */
package com.lorsavio.lib.core.train;

public enum TrainType {
    image, video, faq;
}
