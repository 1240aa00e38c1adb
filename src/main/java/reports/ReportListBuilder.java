/*
 * Typed builder for ReportList, seeded from ReportList's shared default instance.
 */
package reports;

import app.message.ProtoBuilder;

public final class ReportListBuilder extends ProtoBuilder<ReportList, ReportListBuilder> {

    public ReportListBuilder() {
        super(ReportList.getDefaultInstance());
    }
}
