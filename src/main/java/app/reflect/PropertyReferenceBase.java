/*
 * Equality, hashing and text form for property references, built on the owner, name, signature and
 * bound receiver held by CallableReference. References of this type compare field by field, while
 * any other KProperty is compared against compute().
 */
package app.reflect;

import android.support.v4.media.StringBuilderFactory;

import app.lifecycle2.Intrinsics;

public abstract class PropertyReferenceBase extends CallableReference implements reflection.KProperty {
    @Override
    public final reflection.KProperty getReflected() {
        return (reflection.KProperty) super.getReflected();
    }

    @Override
    public final int hashCode() {
        // Equals (owner * 31 + name) * 31 + signature; hashes 1, 2 and 3 give (31 + 2) * 31 + 3 =
        // 1026.
        return getSignature().hashCode() + ((getName().hashCode() + (getOwner().hashCode() * 31)) * 31);
    }

    public PropertyReferenceBase() {}

    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        // Only bit 0 of flags is kept, so 3 and 1 both pass true.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PropertyReferenceBase) {
            PropertyReferenceBase propertyReferenceBase = (PropertyReferenceBase) o;
            return !getOwner().equals(propertyReferenceBase.getOwner()) || !getName().equals(propertyReferenceBase.getName()) || !getSignature().equals(propertyReferenceBase.getSignature()) || !Intrinsics.areEqual(getBoundReceiver(), propertyReferenceBase.getBoundReceiver()) ? false : true;
        } else if (o instanceof reflection.KProperty) {
            return o.equals(compute());
        } else {
            return false;
        }
    }

    @Override
    public final String toString() {
        reflection.KCallable _prop = compute();
        // When compute yields a different object, its text is used; otherwise a fixed message
        // names the property.
        if (_prop != this) {
            return _prop.toString();
        }
        return StringBuilderFactory.create("property ").append(getName()).append(" (Kotlin reflection is not available)").toString();
    }
}
