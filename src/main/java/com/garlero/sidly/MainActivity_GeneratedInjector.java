/*
 * Declares the injection entry point that fills a MainActivity's dependencies.
 */
package com.garlero.sidly;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
