/*
 * Marker annotation for types, kept only in source and not readable through reflection at run
 * time.
 */
package com.talrovio;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface GeneratedByJHipster {
}
