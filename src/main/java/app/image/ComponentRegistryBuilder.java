package app.image;

import kotlin.Pair;

import image.fetch.Fetcher;
import image.map.InputMapper;

import java.util.ArrayList;

import kotlin.collections.t;

public final class ComponentRegistryBuilder {
    public final ArrayList fetchers;
    public final ArrayList decoders;
    public final ArrayList interceptors;
    public final ArrayList keyers;
    public final ArrayList mappers;

    /**
     * Each list is taken from the given registry into a mutable ArrayList field, so the add
     * methods below can append.
     */
    public ComponentRegistryBuilder(ComponentRegistry components) {
        this.interceptors = t.V0(components.interceptors);
        this.mappers = t.V0(components.mappers);
        this.keyers = t.V0(components.keyers);
        this.fetchers = t.V0(components.fetchers);
        this.decoders = t.V0(components.decoders);
    }

    /**
     * Appends a (mapper, type) pair after any existing mappers, keeping insertion order.
     */
    public final void addMapper(InputMapper p0, Class p1) {
        this.mappers.add(new Pair(p0, p1));
    }

    /**
     * Appends a (factory, type) pair after any existing fetchers.
     */
    public final void addFetcher(Fetcher.Factory p0, Class p1) {
        this.fetchers.add(new Pair(p0, p1));
    }
}
