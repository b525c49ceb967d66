// Stand-in for the outside framework's annotation: a BaseException thrown from an annotated method
// comes back as a failed ResponseResult (see MethodBaseExceptionAspect).
package com.ai.bss.infrastructure.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EnableMethodBaseException {
}
