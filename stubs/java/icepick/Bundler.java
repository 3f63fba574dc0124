/*
 * Stands in for icepick.Bundler of frankiesardo's Icepick (not served here). The kept $$Icepick
 * classes only name the type in their (empty) bundler maps, so no member is given.
 */
package icepick;

/**
 * The library's Bundler declares put and get; this one declares nothing, so no custom bundler can
 * run here.
 */
public interface Bundler<T> {
}
