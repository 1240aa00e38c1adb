/*
 * A three-argument callback taking start, end and a hide flag. When enabled, it replaces the
 * selection with a new s2.w_2 over the same text and passes it to onChange, returning true only
 * then. An unchanged range does nothing, and an out-of-range one only clears the editor state.
 */
package app.core;

//把一个选中更改为另一个
public final class SelectionChangeHandler extends ri.j_2 implements qi.q_2 {
    public final boolean $enabled;
    public final s2.w_2 $selection;
    public final b1.n_2 $editor;
    public final qi.l_2<s2.w_2, gi.r_2> $onChange;

    public SelectionChangeHandler(boolean enabled, s2.w_2 selection, b1.n_2 editor, qi.l_2<? super s2.w_2, gi.r_2> onChange) {
        super(3);
        this.$enabled = enabled;
        this.$selection = selection;
        this.$editor = editor;
        this.$onChange = (qi.l_2<s2.w_2, gi.r_2>) onChange;
    }

    @Override
    public Object invoke(Object object0, Object object1, Object object2) {
        int start = ((Number)object0).intValue();
        int end = ((Number)object1).intValue();
        boolean hideHandles = (Boolean)object2;
        boolean result = false;
        if(this.$enabled) {
            // 当前选择范围：高 32 位为起点
            long range = $selection.b_4;
            // A range identical to the current one skips all work, and false is returned.
            if((start != (int)(range >> 32)) || (end != n2.r_2.d(range))) {
                // Normalizing lets reversed ranges pass the bounds check. Start 5 and end 2 give
                // low 2 and high 5, accepted when the text has at least 5 chars. The new range
                // keeps the original start and end order.
                int low = start > end ? end : start;
                int high = start < end ? end : start;
                if(low >= 0 && high <= $selection.a_5.length()) {
                    // A collapsed range or a hide request clears state.i and calls j(false); any
                    // other range calls f().
                    if(hideHandles || start == end) {
                        b1.n_2 editor = $editor;
                        a1.f2_2 state = editor.d;
                        if(state != null) {
                            state.i = false;
                        }
                        editor.j(false);
                    }
                    else {
                        $editor.f();
                    }

                    $onChange.invoke(new s2.w_2($selection.a_5, z8.w_2.a(start, end), null));
                    result = true;
                }
                else {
                    // For an out-of-range request, the editor is cleared the same way, but
                    // onChange is not called and false is returned.
                    b1.n_2 editor = $editor;
                    a1.f2_2 state = editor.d;
                    if(state != null) {
                        state.i = false;
                    }
                    editor.j(false);
                }
            }
        }
        return result;
    }
}
