// Stand-in for the component router library's com.xiaojinzi.component.anno.RouterAnno, which no
// registry serves: marks a class reached by Router.with(..).hostAndPath(hostAndPath).
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterAnno {

    /** "host/path", the key of the route. */
    String hostAndPath();

}
