// Replacement for Firebase's IgnoreExtraProperties annotation, which no registry here serves.
// The in-memory database ignores keys a class lacks for every class, so this only marks intent.

package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
