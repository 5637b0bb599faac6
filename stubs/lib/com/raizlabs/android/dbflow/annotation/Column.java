// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field stored as a column; the generated adapters hold the actual mapping.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Column {
}
