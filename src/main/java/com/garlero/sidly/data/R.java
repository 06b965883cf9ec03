package com.garlero.sidly.data;

public final class R {
  private R() {
  }
}
