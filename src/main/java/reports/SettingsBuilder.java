/*
 * Builder for Settings, seeded from Settings' default instance. Both constructors behave the same,
 * and the ExecutorProvider argument is not used; dynamicMethod in Settings passes null to it.
 */
package reports;

import app.message.ProtoBuilder;

public final class SettingsBuilder extends ProtoBuilder {
    public SettingsBuilder(common.ExecutorProvider provider) {
        super(Settings.getDefaultInstance());
    }

    public SettingsBuilder() {
        super(Settings.getDefaultInstance());
    }
}
