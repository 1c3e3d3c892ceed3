package net.sf.draberia.fts.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sets a name for this node. Node names are only used for display
 * purposes and do not need to be unique.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface NodeName {

    /**
     * Display name only; duplicates are allowed.
     */
    public String value();
}
