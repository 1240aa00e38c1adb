/*
 * Describes one message field by its number and wire type, and answers FieldInfo queries from
 * those two values; building is unsupported and merging goes to the lite builder.
 */
package app.message;

public final class FieldDescriptor implements FieldInfo {
    public final int number;
    public final WireFieldType type;

    public FieldDescriptor(int number, WireFieldType type) {
        this.number = number;
        this.type = type;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }

    @Override
    public final ValueKind getFieldType() {
        // The value kind comes from the wire type instead of being stored on its own.
        return this.type.valueKind;
    }

    @Override
    public final WireFieldType getMessageType() {
        return this.type;
    }

    @Override
    public final void markImmutable() {
    }

    @Override
    public final void clearState() {
    }

    @Override
    public final MessageBuilder newBuilder() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final BuilderBase mergeFrom(BuilderBase builder, MessageData message) {
        // Both arguments must be the lite types, or a ClassCastException is thrown before anything
        // merges.
        LiteMessage source = (LiteMessage) message;
        ((LiteMessageBuilder) builder).mergeFrom(source);
        return builder;
    }

    @Override
    public final int compareTo(Object o) {
        FieldDescriptor other = (FieldDescriptor) o;
        // Sorts descriptors by ascending field number, e.g. 3 against 7 gives -4.
        return number - other.number;
    }
}
