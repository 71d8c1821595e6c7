/*
 * Factory interface whose factory method builds the ExtensionModule that ExtensionManager
 * registers.
 */
package com.brivirel.optimizer.extension;

public interface ExtensionModuleFactory {
    ExtensionModule factory();
}
