package com.brivirel.optimizer.extension;

/**
 * Creates new instance of {@link com.brivirel.optimizer.extension.ReleaseExtensionModule}
 */
public class ReleaseExtensionFactory implements ExtensionModuleFactory {

    /**
     * Returns a new module on every call; nothing is cached.
     */
    @Override
    public ExtensionModule factory() {
        return new ReleaseExtensionModule();
    }
}
