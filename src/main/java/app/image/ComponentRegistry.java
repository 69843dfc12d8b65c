/*
 * Immutable holder of an image loader's five component lists, each stored as passed without
 * copying.
 */
package app.image;

import java.util.List;

public final class ComponentRegistry {
    public final List fetchers;
    public final List decoders;
    public final List interceptors;
    public final List keyers;
    public final List mappers;

    /**
     * Parameter order differs from field order: interceptors, mappers, keyers, fetchers, decoders.
     */
    public ComponentRegistry(List interceptors, List mappers, List keyers, List fetchers, List decoders) {
        this.interceptors = interceptors;
        this.mappers = mappers;
        this.keyers = keyers;
        this.fetchers = fetchers;
        this.decoders = decoders;
    }
}
