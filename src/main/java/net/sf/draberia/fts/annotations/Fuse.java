package net.sf.draberia.fts.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks this node as a multiplexer, i.e. the node is allowed to forward input
 * events to one or more destinations.
 *
 * These nodes do need to fuse output, that is they do not need to rendezvous
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface Fuse {
}
