/*
 * Carries a word enumeration's progress: collectWords reads limit and stack, appends to results
 * and sets complete once the limit is reached.
 */
package com.dorvoza.util.data;

import java.util.List;

public final class SearchState {
  
  final DictionaryReader owner;
  public boolean complete;
  public boolean truncated;
  public int limit;
  public int index;
  public List pending;
  public List stack;
  public List results;
  
  public SearchState(DictionaryReader owner){
    this.owner=owner;
  }
  
}
