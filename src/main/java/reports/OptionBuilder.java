/*
 * Builder for Option messages, seeded from Option's shared default instance.
 */
package reports;

import app.message.ProtoBuilder;

public final class OptionBuilder extends ProtoBuilder {
    public OptionBuilder() {
        super(Option.getDefaultInstance());
    }
}
