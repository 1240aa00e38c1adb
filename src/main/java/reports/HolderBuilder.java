package reports;

import app.message.ProtoBuilder;

public final class HolderBuilder extends ProtoBuilder {
    public HolderBuilder() {
        super(Holder.getDefaultInstance());
    }
}
