package app.scan;

import java.util.List;

import b1.ViewStyler;
import decoration.DecorationHelper;
import hi.CollectionUtils;
import lg.BarcodeFormat;
import p6.Intrinsics;
import pa.Logger;
import ri.LambdaBase;
import qi.Function1;

public final class ScanResultFilter extends LambdaBase implements Function1<String, Object> {
    public final List<BarcodeFormat> $allowedFormats;

    /**
     * Unchecked cast from a covariant list; the list is only read.
     */
    public ScanResultFilter(List<? extends BarcodeFormat> $list) {
        super(1);
        this.$allowedFormats = (List<BarcodeFormat>) $list;
    }

    @Override
    public final Object invoke(String result) {
        Intrinsics.checkNotNullParameter(result, "result");
        Boolean valueOf;
        // Results are only validated when exactly one format is expected
        if (this.$allowedFormats.size() != 1 || ViewStyler.isAllowed(result, CollectionUtils.toSet(this.$allowedFormats))) {
            valueOf = Boolean.TRUE;
        } else {
            String str = "AppEventReceiver";
            // Rejected results are logged and answered with FALSE so the caller drops them.
            Logger.warn(str, DecorationHelper.concat2("handle scanned result: ignore invalid: ", result), 0, false, 12);
            valueOf = Boolean.FALSE;
        }
        return valueOf;
    }
}
