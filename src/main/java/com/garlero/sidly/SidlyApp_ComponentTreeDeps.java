/*
 * An empty final marker class for the application's component tree dependencies.
 */
package com.garlero.sidly;

public final class SidlyApp_ComponentTreeDeps {
}
