/*
 * Lists three kinds of training material: image, video and faq.
 */
package com.lorsavio.brivolio.factory;

public enum  TrainType {
    image,video,faq
}
