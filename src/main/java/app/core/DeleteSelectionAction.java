/*
 * A one-argument callback that requires a non-null b1.l_2, calls s(), x() and a() on it in that
 * order, and returns gi.r_2.a.
 */
package app.core;

//deleteIfSelectedOr 的回调
public final class DeleteSelectionAction extends ri.j_2 implements qi.l_2 {
    public static final DeleteSelectionAction INSTANCE = new DeleteSelectionAction();

    public DeleteSelectionAction() {
        super(1);
    }

    @Override
    public Object invoke(Object object0) {
        b1.b_2 selection = (b1.l_2)object0;
        p6.b_2.p(selection, "$this$deleteIfSelectedOr");
        selection.s();
        selection.x();
        selection.a();
        return gi.r_2.a;
    }
}
