/*
 * Starts from an existing ComponentRegistry and lets callers append mappers and fetchers. Each
 * entry is stored as a Pair of the component and the Class passed with it.
 */
package app.image;

import kotlin.Pair;

import coil.fetch.Fetcher;
import coil.map.Mapper;

import java.util.ArrayList;


public final class ComponentRegistryBuilder {
    public final ArrayList fetchers;
    public final ArrayList decoders;
    public final ArrayList interceptors;
    public final ArrayList keyers;
    public final ArrayList mappers;

    public ComponentRegistryBuilder(ComponentRegistry components) {
        // Each list is copied into a new ArrayList, so appends here leave the source registry's
        // lists unchanged.
        this.interceptors = new ArrayList(components.interceptors);
        this.mappers = new ArrayList(components.mappers);
        this.keyers = new ArrayList(components.keyers);
        this.fetchers = new ArrayList(components.fetchers);
        this.decoders = new ArrayList(components.decoders);
    }

    public final void addMapper(Mapper p0, Class p1) {
        this.mappers.add(new Pair(p0, p1));
    }

    public final void addFetcher(Fetcher.Factory p0, Class p1) {
        this.fetchers.add(new Pair(p0, p1));
    }
}
