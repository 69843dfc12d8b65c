package app.common;

/**
 * Declares no members; T serves only to type implementers.
 */
public interface Holder<T> {
}
