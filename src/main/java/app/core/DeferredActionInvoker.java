/*
 * A no-argument callback that passes session and action to a1.f_2.c with checkCancelled inverted,
 * then always returns true.
 */
package app.core;

public final class DeferredActionInvoker extends ri.j_2 implements qi.a_2 {
    public final a1.f2_2 $session;
    public final t1.l_2 $action;
    public final boolean $checkCancelled;

    public DeferredActionInvoker(a1.f2_2 session, t1.l_2 action, boolean checkCancelled) {
        super(0);
        this.$session = session;
        this.$action = action;
        this.$checkCancelled = checkCancelled;
    }

    @Override
    public Object invoke() {
        a1.f_2.c(this.$session, this.$action, !this.$checkCancelled);
        return true;
    }
}
