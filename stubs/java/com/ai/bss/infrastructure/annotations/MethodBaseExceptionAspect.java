// Stand-in for the outside framework's handling of @EnableMethodBaseException: turns a
// BaseException thrown from an annotated method into a failed ResponseResult with its message.
package com.ai.bss.infrastructure.annotations;

import com.ai.abc.exception.BaseException;
import com.ai.bss.infrastructure.protocol.ResponseResult;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class MethodBaseExceptionAspect {

    @Around("@annotation(com.ai.bss.infrastructure.annotations.EnableMethodBaseException)")
    public Object answerFailure(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (BaseException e) {
            return ResponseResult.fail(e.getMessage());
        }
    }
}
