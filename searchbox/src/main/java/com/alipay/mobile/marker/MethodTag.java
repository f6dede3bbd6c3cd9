/*
 * Runtime-retained method annotation that carries one required string value, readable through
 * reflection.
 */
package com.alipay.mobile.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodTag {

	String value();
}
