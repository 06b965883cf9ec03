/*
 * Holds a single drawable resource ID constant for the result-share package.
 */
package com.garlero.resultshare;

public final class R {

  private R() {}

  public static final class drawable {
    public static final int ic_go_home = 0x7f0803aa;

    private drawable() {}
  }
}
