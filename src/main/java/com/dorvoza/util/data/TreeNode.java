/*
 * One node read by MappedTreeIndex: its key and value, plus the code, level offset and depth that
 * locate its children and parent.
 */
package com.dorvoza.util.data;

public final class TreeNode {
  
  final MappedTreeIndex owner;
  public long key;
  public Object value;
  protected int code;
  protected int offset;
  protected int depth;
  
  public TreeNode(MappedTreeIndex owner){
    this.owner=owner;
  }
  
}
