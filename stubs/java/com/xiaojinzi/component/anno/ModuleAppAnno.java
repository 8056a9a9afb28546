// Stand-in for the component router library's com.xiaojinzi.component.anno.ModuleAppAnno, which no
// registry serves: marks a module's application class, created when its module is registered.
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleAppAnno {
}
