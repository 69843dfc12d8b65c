/*
 * Immutable set of five search switches with value equality over all of them and a readable
 * toString.
 */
package app.search;


/** Which groups of results the search shows. */
public final class SearchFilters {
	
	public final boolean showLive;
	public final boolean showPrograms;
	public final boolean showMovies;
	public final boolean showSeries;
	public final boolean searchByActor;
	
	public SearchFilters(boolean showLive, boolean showPrograms, boolean showMovies, boolean showSeries, boolean searchByActor) {
		this.showLive = showLive;
		this.showPrograms = showPrograms;
		this.showMovies = showMovies;
		this.showSeries = showSeries;
		this.searchByActor = searchByActor;
	}
	/**
	 * searchByActor is the only flag with a getter; the others are read as fields.
	 */
	public final boolean getSearchByActor() {
		return searchByActor;
	}
	/**
	 * Equal only when all five flags match; any other type, or null, is unequal.
	 */
	@Override public final boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof app.search.SearchFilters)) return false;
		app.search.SearchFilters searchFilters = (app.search.SearchFilters) other;
		if (showLive != searchFilters.showLive) return false;
		if (showPrograms != searchFilters.showPrograms) return false;
		if (showMovies != searchFilters.showMovies) return false;
		if (showSeries != searchFilters.showSeries) return false;
		if (searchByActor != searchFilters.searchByActor) return false;
		return true;
	}
	/**
	 * Folds the flags in declaration order, multiplying by 31 between steps; with every flag false
	 * (1237 each) the steps give 1237, 39584, 1228341, 38079808 and finally 1180475285.
	 */
	@Override public final int hashCode() {
		int result = Boolean.hashCode(showLive);
		result = result * 31;
		result = (result + Boolean.hashCode(showPrograms)) * 31;
		result = (result + Boolean.hashCode(showMovies)) * 31;
		result = (result + Boolean.hashCode(showSeries)) * 31;
		result = result + Boolean.hashCode(searchByActor);
		return result;
	}
	@Override public final String toString() {
		return "SearchFilters(showLive=" + showLive + ", showPrograms=" + showPrograms + ", showMovies=" + showMovies + ", showSeries=" + showSeries + ", searchByActor=" + searchByActor + ")";
	}
}
