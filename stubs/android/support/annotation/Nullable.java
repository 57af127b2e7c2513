package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the support library's annotation (not served): marks a value that may be null. */
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
