/*
 * RecordFilter that accepts every record; DataStore.query falls back to it when no filter is set.
 */
package com.dorvoza.data;

final class AcceptAllFilter implements RecordFilter
{

    final DataStore store;

    AcceptAllFilter(DataStore store)
    {
    	this.store = store;
    }

    public final boolean accepts(byte data[])
    {
        return true;
    }
}
