/*
 * Searches a binary search tree laid out breadth first in a mapped buffer, with a NodeReader
 * supplying the key and value format. A four-byte header gives the depth limit, the value's offset
 * within a node and the value size, and each node takes valueOffset + valueSize bytes. Nodes are
 * found by arithmetic on their level offset and their code within the level, so navigation reads
 * only the nodes it visits and builds TreeNode objects on demand.
 */
package com.dorvoza.util.data;

import java.nio.Buffer;
import java.nio.MappedByteBuffer;

/**
 * Binary tree stored level by level in a memory-mapped buffer.
 */
public final class MappedTreeIndex {
  
  private MappedByteBuffer buffer;
  private int dataStart;
  private NodeReader reader;
  private int maxDepth;
  private int nodeSize;
  private int valueOffset;
  private int valueSize;
  
  public MappedTreeIndex(MappedByteBuffer buf, int offset, NodeReader reader) {
    this.buffer = buf;
    ((Buffer) buf).position(offset);
    this.maxDepth = buf.get();
    this.valueOffset = buf.get();
    this.valueSize = buf.getShort() & 0xFFFF;
    this.dataStart = offset + 4;
    this.reader = reader;
    this.nodeSize = this.valueOffset + this.valueSize;
  }
  
  private TreeNode left(TreeNode parent) {
    // Level d holds 2^d node slots, so the child level starts 2^d nodes after this one, with
    // children at codes 2c and 2c+1; e.g. with nodeSize 4, depth-1 code 1 has its right child at
    // level offset 12, code 3.
    return readNode(parent.code << 1, parent.offset + (1 << (parent.depth)) * this.nodeSize, parent.depth + 1);
  }
  
  private TreeNode right(TreeNode parent) {
    return readNode(parent.code << 1 | 1, parent.offset + (1 << (parent.depth)) * this.nodeSize, parent.depth + 1);
  }
  
  private TreeNode parent(TreeNode node) {
    // Reverses the child arithmetic; the root has no parent.
    return node.depth > 0 ? readNode(node.code >>> 1, node.offset - (1 << (node.depth - 1)) * this.nodeSize, node.depth - 1) : null;
  }
  
  public final TreeNode readNode(int code, int offset, int depth) {
    TreeNode result = null;
    // Depth maxDepth is past the last stored level, and a key of 0 marks an empty slot, so 0 is
    // never a stored key. Read errors are printed and give null.
    if (depth != this.maxDepth) {
      int pos = this.dataStart + offset + code * this.nodeSize;
      try {
        long key = this.reader.readKey(this.buffer, pos);
        if (key != 0) {
          TreeNode node = new TreeNode(this);
          node.key = key;
          node.value = this.reader.readValue(this.buffer, pos + this.valueOffset, this.valueSize);
          node.code = code;
          node.offset = offset;
          node.depth = depth;
          result = node;
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return result;
  }
  
  /**
   * Returns the node with the smallest key at or above key, or null; each left turn records that
   * node as the best candidate so far.
   */
  public final TreeNode ceiling(long key) {
    TreeNode result = null;
    TreeNode top = readNode(0, 0, 0);
    TreeNode current = top;
    TreeNode candidate = null;
    while (current != null) {
      candidate = current;
      if (key == candidate.key) {
        result = candidate;
        break;
      }
      else if (key > candidate.key) {
        current = right(candidate);
      }
      else {
        current = left(candidate);
        if (result == null || candidate.key < result.key)
          result = candidate;
      }
    }
    return result;
  }
  
  /**
   * Mirror of ceiling: the largest key at or below key.
   */
  public final TreeNode floor(long key) {
    TreeNode result = null;
    TreeNode current = readNode(0, 0, 0);
    TreeNode candidate = null;
    while (current != null) {
      candidate = current;
      if (key == candidate.key) {
        result = candidate;
        break;
      }
      else if (key < candidate.key)
        current = left(candidate);
      else {
        current = right(candidate);
        if (result == null || candidate.key > result.key)
          result = candidate;
      }
    }
    return result;
  }
  
  public final TreeNode find(long key) {
    TreeNode result = null;
    TreeNode current = readNode(0, 0, 0);
    TreeNode candidate = null;
    while (current != null) {
      candidate = current;
      if (key < candidate.key)
        current = left(candidate);
      else if (key > candidate.key)
        current = right(candidate);
      else {
        result = candidate;
        break;
      }
    }
    return result;
  }
  
  /**
   * In-order successor: the leftmost node of the right subtree, else the nearest ancestor with a
   * larger key; null after the largest.
   */
  public final TreeNode next(TreeNode node) {
    TreeNode reference = right(node);
    if (reference == null) {
      reference = parent(node);
      while (reference != null) {
        if (reference.key > node.key)
          return reference;
        else
          reference = parent(reference);
      }
    }
    else {
      TreeNode child = left(reference);
      while (child != null) {
        reference = child;
        child = left(reference);
      }
      return reference;
    }
    return null;
  }
  
  /**
   * Mirror of next, giving the in-order predecessor.
   */
  public final TreeNode previous(TreeNode node) {
    TreeNode reference = left(node);
    if (reference == null) {
      reference = parent(node);
      while (reference != null) {
        if (reference.key < node.key)
          return reference;
        else
          reference = parent(reference);
      }
    }
    else {
      TreeNode child = right(reference);
      while (child != null) {
        reference = child;
        child = right(reference);
      }
      return reference;
    }
    return null;
  }
  
  /**
   * Counts every non-empty node under root, reading each one.
   */
  final int countNodes(TreeNode root) {
    int result = 0;
    if (root != null) {
      result += countNodes(left(root));
      result += countNodes(right(root));
      result += 1;
    }
    return result;
  }
  
}
