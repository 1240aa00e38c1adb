/*
 * Builder for NameSet messages, seeded from NameSet's shared default instance.
 */
package reports;

import app.message.ProtoBuilder;

public final class NameSetBuilder extends ProtoBuilder {
    public NameSetBuilder() {
        super(NameSet.getDefaultInstance());
    }
}
