/*
 * Tags a method with a value and an int tag; RUNTIME retention lets CommomNetPresenterImpl read it
 * by reflection.
 */
package com.obvilor.qichuxing.biz.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通用接口注解的标准
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommNetAnnotation {

    String value();

    int tag();
}
