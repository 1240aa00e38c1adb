/*
 * Same shape as DeleteSelectionAction, but calls v(), x() and a() in order on the non-null b1.l_2
 * argument and returns gi.r_2.a.
 */
package app.core;

//deleteIfSelectedOr 的回调
public final class SelectionClearAction extends ri.j_2 implements qi.l_2 {
    public static final SelectionClearAction INSTANCE = new SelectionClearAction();

    public SelectionClearAction() {
        super(1);
    }

    @Override
    public Object invoke(Object object0) {
        b1.b_2 selection = (b1.l_2)object0;
        p6.b_2.p(selection, "$this$deleteIfSelectedOr");
        selection.v();
        selection.x();
        selection.a();
        return gi.r_2.a;
    }
}
