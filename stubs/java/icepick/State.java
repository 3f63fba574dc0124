/*
 * Stands in for icepick.State of frankiesardo's Icepick (not served here): marks a field that the
 * class's kept $$Icepick injector saves and restores.
 */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The library's State takes a Bundler class as its value; this one has no element.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
