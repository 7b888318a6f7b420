/*
 * Binds apply to the native bspatch library, loaded when the class initializes.
 */
package com.dorvoza.util.data;

public class Patch {
  
  static {
    System.loadLibrary("bspatch");
  }
  
  public static native int apply(String oldPath, String newPath, String patchPath);
  
}
