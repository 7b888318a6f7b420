/*
 * One page of query results plus the index key bounds that the next queryFiltered call resumes
 * from.
 */
package com.dorvoza.data;

import java.util.List;

public final class SearchResult {
    public List items;
    public boolean empty;
    public long minKey;
    public long maxKey;
}
