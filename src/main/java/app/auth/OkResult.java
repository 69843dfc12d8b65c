/*
 * PlaylistResult holding the loaded playlists and an offline flag, with value equality over both
 * fields. The lists must be non-null, because equals and hashCode dereference them.
 */
package app.auth;

import java.util.ArrayList;

public final class OkResult extends PlaylistResult {
    public final boolean offline;
    public final ArrayList<Playlist> lists;

    public OkResult(ArrayList<Playlist> arrayList, boolean z) {
        this.lists = arrayList;
        this.offline = z;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OkResult)) {
            return false;
        }
        OkResult okResult = (OkResult) obj;
        return this.lists.equals(okResult.lists) && this.offline == okResult.offline;
    }

    public int hashCode() {
        // Matches equals: an empty list hashes to 1 and Boolean.hashCode(true) is 1231, so an
        // empty offline result gives 1*31 + 1231 = 1262.
        return Boolean.hashCode(this.offline) + (this.lists.hashCode() * 31);
    }

    public String toString() {
        return "Ok(lists=" + this.lists + ", offline=" + this.offline + ")";
    }
}
