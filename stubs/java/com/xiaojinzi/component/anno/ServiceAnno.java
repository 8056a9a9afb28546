// Stand-in for the component router library's com.xiaojinzi.component.anno.ServiceAnno, which no
// registry serves: marks a class registered under each name for each service interface.
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceAnno {

    /** The service interfaces the class is registered under. */
    Class<?>[] value();

    /** The keys the class is registered under. */
    String[] name() default {};

}
