/*
 * Mutable holder for a search's query, results, index range, sort key, total and paging counters.
 */
package app.model;

import java.util.ArrayList;

public final class SearchState {

    public String query;
    public ArrayList results;
    public int startIndex;
    public int endIndex;
    public String sortKey;
    public int total;
    public boolean enabled;
    public boolean loading;
    public boolean exhausted;
    public int pageNumber;
    public int pageSize;
    public boolean showInList;

    public SearchState() {
        // Only enabled starts true; all other fields keep Java defaults.
        this.enabled = true;
    }
}
