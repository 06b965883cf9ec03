/*
 * Declares the injection entry point that fills the SidlyApp instance's dependencies.
 */
package com.garlero.sidly;

public interface SidlyApp_GeneratedInjector {
  void injectSidlyApp(SidlyApp sidlyApp);
}
