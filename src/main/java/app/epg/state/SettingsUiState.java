/*
 * Immutable value of three settings switches, with data-class style copy, equality, hashing and
 * text form.
 */
package app.epg.state;


public final class SettingsUiState {
    public final boolean parentalEnabled;
    public final boolean autoPlayNextEpisode;
    public final boolean searchByProgram;

    public SettingsUiState(boolean parentalEnabled, boolean autoPlayNextEpisode, boolean searchByProgram) {
        this.parentalEnabled = parentalEnabled;
        this.autoPlayNextEpisode = autoPlayNextEpisode;
        this.searchByProgram = searchByProgram;
    }

    /**
     * Bit 1 of mask keeps the parentalEnabled of state and bit 2 keeps its autoPlayNextEpisode. A
     * clear bit takes the argument instead, and searchByProgram is always kept. For example, mask
     * 1 with autoPlayNextEpisode true gives the old parental value and true.
     */
    public static SettingsUiState copy(SettingsUiState state, boolean parentalEnabled, boolean autoPlayNextEpisode, int mask) {
        boolean parental = (mask & 1) != 0 ? state.parentalEnabled : parentalEnabled;
        boolean autoPlay = (mask & 2) != 0 ? state.autoPlayNextEpisode : autoPlayNextEpisode;
        boolean search = state.searchByProgram;
        state.getClass();
        return new SettingsUiState(parental, autoPlay, search);
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SettingsUiState)) return false;
        SettingsUiState that = (SettingsUiState) other;
        if (this.parentalEnabled != that.parentalEnabled) return false;
        if (this.autoPlayNextEpisode != that.autoPlayNextEpisode) return false;
        return this.searchByProgram == that.searchByProgram;
    }

    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, using Boolean.hashCode (1231
        // for true, 1237 for false). With all three false this gives (1237*31+1237)*31+1237 =
        // 1228341.
        int parental = Boolean.hashCode(this.parentalEnabled) * 31;
        int autoPlay = (parental + Boolean.hashCode(this.autoPlayNextEpisode)) * 31;
        return Boolean.hashCode(this.searchByProgram) + autoPlay;
    }

    public final String toString() {
        return "SettingsUiState(parentalEnabled=" + this.parentalEnabled + ", autoPlayNextEpisode=" + this.autoPlayNextEpisode + ", searchByProgram=" + this.searchByProgram + ")";
    }
}
