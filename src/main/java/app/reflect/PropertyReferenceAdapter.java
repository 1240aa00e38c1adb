/*
 * Property reference with no bound receiver whose owner, name and signature are fixed by the
 * chosen constructor; get calls the getter with the receiver.
 */
package app.reflect;

public class PropertyReferenceAdapter extends PropertyAccessor {
    public PropertyReferenceAdapter() {
        // Flags 1 sets the base's boolean flag to true; the other constructor passes 0, leaving it
        // false.
        super(CallableReference.NO_RECEIVER, keyinput.KeyEvents.class, "isCtrlPressed", "isCtrlPressed-ZmokQxo(Landroid/view/KeyEvent;)Z", 1);
    }

    public PropertyReferenceAdapter(reflection.KDeclarationContainer container) {
        super(CallableReference.NO_RECEIVER, ((ClassBasedContainer)container).getJavaClass(), "DEFAULT_FONT", "getDEFAULT_FONT()Landroid/graphics/Typeface;", 0);
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }
}
