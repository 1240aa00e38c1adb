/*
 * Builder for Range, seeded from Range's default instance. Both constructors do the same thing,
 * and the ExecutorProvider argument is not used.
 */
package reports;

import app.message.ProtoBuilder;

public final class RangeBuilder extends ProtoBuilder {
    public RangeBuilder(common.ExecutorProvider provider) {
        super(Range.getDefaultInstance());
    }

    public RangeBuilder() {
        super(Range.getDefaultInstance());
    }
}
