package app.common;

/**
 * Declares no members; T and V serve only as type parameters.
 */
public interface Mapper<T, V> {
}
