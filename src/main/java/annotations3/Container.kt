/*
 * Marks an interface and its nested Member interface with ApiMarker.
 */
package annotations3

import annotations2.ApiMarker

@ApiMarker
public interface Container {
    public interface Member
}
