/*
 * Builds and compares JVM type descriptors held as slices of a shared string, with a sort code
 * telling primitives, arrays, object types and method types apart. Reflection input goes through
 * appendDescriptor into a descriptor string, which createType classifies and slices. The parsing
 * methods walk method descriptors with the same step: skip '[' prefixes, then one letter or one
 * 'L...;' run. getDescriptor, equals and hashCode then work on the slice alone, so two instances
 * over different strings with equal text and matching sort are equal.
 */
package descriptors;

import java.lang.reflect.Method;

/**
 * Holds one JVM type descriptor as a slice of a shared string: the characters from offset up to
 * valueEnd, where valueEnd is an end index and not a count.
 */
public final class TypeDescriptor {
    /**
     * Primitive classes return the shared constants below; any other class becomes a full
     * descriptor string, so String[] gives "[Ljava/lang/String;" with sort 9.
     */
    public static TypeDescriptor getType(Class<?> cl) {
        if (!cl.isPrimitive()) {
            StringBuilder sb = new StringBuilder();
            appendDescriptor(cl, sb);
            String descriptor = sb.toString();
            return createType(descriptor, 0, descriptor.length());
        }
        if (cl == Integer.TYPE) {
            return INT;
        }
        if (cl == Void.TYPE) {
            return VOID;
        }
        if (cl == Boolean.TYPE) {
            return BOOLEAN;
        }
        if (cl == Byte.TYPE) {
            return BYTE;
        }
        if (cl == Character.TYPE) {
            return CHAR;
        }
        if (cl == Short.TYPE) {
            return SHORT;
        }
        if (cl == Double.TYPE) {
            return DOUBLE;
        }
        if (cl == Float.TYPE) {
            return FLOAT;
        }
        if (cl == Long.TYPE) {
            return LONG;
        }
        throw new AssertionError();
    }

    /**
     * All nine constants slice one shared string, one character each, and each sort equals its
     * offset, so createType can return these instead of new objects.
     */
    public static final TypeDescriptor VOID = new TypeDescriptor(0, "VZCBSIFJD", 0, 1);
    public static final TypeDescriptor BOOLEAN = new TypeDescriptor(1, "VZCBSIFJD", 1, 2);
    public static final TypeDescriptor CHAR = new TypeDescriptor(2, "VZCBSIFJD", 2, 3);
    public static final TypeDescriptor BYTE = new TypeDescriptor(3, "VZCBSIFJD", 3, 4);
    public static final TypeDescriptor SHORT = new TypeDescriptor(4, "VZCBSIFJD", 4, 5);
    public static final TypeDescriptor INT = new TypeDescriptor(5, "VZCBSIFJD", 5, 6);
    public static final TypeDescriptor FLOAT = new TypeDescriptor(6, "VZCBSIFJD", 6, 7);
    public static final TypeDescriptor LONG = new TypeDescriptor(7, "VZCBSIFJD", 7, 8);
    public static final TypeDescriptor DOUBLE = new TypeDescriptor(8, "VZCBSIFJD", 8, 9);

    /**
     * Array classes add one '[' per dimension before the element type, so int[][] starts with
     * "[[". Object types are written as 'L', the name with '.' turned to '/', then a terminator.
     */
    public static void appendDescriptor(Class<?> cl, StringBuilder sb) {
        int ch;
        Class<?> c = cl;
        while (c.isArray()) {
            sb.append('[');
            c = c.getComponentType();
        }
        if (!c.isPrimitive()) {

            sb.append('L');

            String name = c.getName();
            int length = name.length();
            for (int i = 0; i < length; i++) {
                char nameChar = name.charAt(i);
                if (nameChar == '.') {
                    nameChar = '/';
                }
                sb.append(nameChar);
            }
            ch = 59;
        } else {
            // Each branch only picks the character code for that primitive; the single append
            // after the if chain writes it.
            if (c == Integer.TYPE) {
                ch = 73;
            } else if (c == Void.TYPE) {
                ch = 86;
            } else if (c == Boolean.TYPE) {
                ch = 90;
            } else if (c == Byte.TYPE) {
                ch = 66;
            } else if (c == Character.TYPE) {
                ch = 67;
            } else if (c == Short.TYPE) {
                ch = 83;
            } else if (c == Double.TYPE) {
                ch = 68;
            } else if (c == Float.TYPE) {
                ch = 70;
            } else if (c == Long.TYPE) {
                ch = 74;
            } else {
                throw new AssertionError();
            }
        }
        sb.append((char) ch);
    }

    /**
     * Only '.' is replaced, so "java.lang.String" becomes "java/lang/String" and all other
     * characters stay.
     */
    public static String getInternalName(Class<?> cl) {
        String qualifiedName = cl.getName();
        char[] uninternedChars = qualifiedName.toCharArray();
        for (int pos = 0; pos < uninternedChars.length; ++pos) {
            if (uninternedChars[pos] == '.') {
                uninternedChars[pos] = '/';
            }
        }
        return new String(uninternedChars);
    }

    /**
     * Parameters are appended in declared order between the parentheses and the return type
     * follows, so a method taking a String starts with "(Ljava/lang/String;)".
     */
    public static String getMethodDescriptor(Method m) {
        StringBuilder sb = new StringBuilder();
        sb.append('(');

        Class<?>[] params = m.getParameterTypes();
        for (Class<?> param : params) {
            appendDescriptor(param, sb);
        }

        sb.append(')');
        appendDescriptor(m.getReturnType(), sb);
        return sb.toString();
    }

    /**
     * sort is 0 to 8 for primitives, 9 for arrays, 10 for object types, and 11 for method types;
     * equals, hashCode and getDescriptor also accept 12 as an object type whose slice lacks both
     * the 'L' and the ';'.
     */
    public final int sort;
    public final String buffer;
    public final int offset;
    public final int valueEnd;

    public TypeDescriptor(final int sort, final String buffer, final int offset, final int valueEnd) {
        this.sort = sort;
        this.buffer = buffer;
        this.offset = offset;
        this.valueEnd = valueEnd;
    }

    /**
     * Two passes over the same descriptor: the first only counts, so the array is sized exactly,
     * and the second creates the types. "(I[Ljava/lang/String;J)V" gives three entries.
     */
    public static TypeDescriptor[] getArgumentTypes(final String methodDescriptor) {
        // First step : compute the number of argument types in methodDescriptor.
        int numArgumentTypes = 0;
        // Skip the first character, which is always a '('.
        int currentOffset = 1;
        // Parse the argument types and count them.
        while (methodDescriptor.charAt(currentOffset) != ')') {
            while (methodDescriptor.charAt(currentOffset) == '[') {
                currentOffset++;
            }
            if (methodDescriptor.charAt(currentOffset++) == 'L') {
                // Skip the argument descriptor content.
                int semiColumnOffset = methodDescriptor.indexOf(';', currentOffset);
                // Jumping just past the ';' makes the next loop test land on the following
                // argument or on ')'.
                currentOffset = Math.max(currentOffset, semiColumnOffset + 1);
            }
            ++numArgumentTypes;
        }

        // Second step : create a TypeDescriptor for each argument type.
        TypeDescriptor[] argumentTypes = new TypeDescriptor[numArgumentTypes];
        // Skip the first character, which is always a '('.
        currentOffset = 1;
        // Parse and create the argument types.
        int currentArgumentTypeIndex = 0;
        while (methodDescriptor.charAt(currentOffset) != ')') {
            // The start is saved before the '[' prefixes are skipped, so an array argument's slice
            // keeps its brackets.
            final int currentArgumentTypeOffset = currentOffset;
            while (methodDescriptor.charAt(currentOffset) == '[') {
                currentOffset++;
            }
            if (methodDescriptor.charAt(currentOffset++) == 'L') {
                // Skip the argument descriptor content.
                int semiColumnOffset = methodDescriptor.indexOf(';', currentOffset);
                currentOffset = Math.max(currentOffset, semiColumnOffset + 1);
            }
            argumentTypes[currentArgumentTypeIndex++] =
                    createType(methodDescriptor, currentArgumentTypeOffset, currentOffset);
        }
        return argumentTypes;
    }

    /**
     * Returns the argument size shifted left by two, combined with the return size in the low two
     * bits. For "(IJ)D": 1 + 1 + 2 = 4 and return size 2, giving 4 << 2 | 2 = 18.
     */
    public static int getArgumentsAndReturnSizes(final String methodDescriptor) {
        // Starts at 1 rather than 0, so the count always includes one extra slot.
        int argumentsSize = 1;
        // Skip the first character, which is always a '('.
        int currentOffset = 1;
        int currentChar = methodDescriptor.charAt(currentOffset);
        // Parse the argument types and compute their size.
        while (currentChar != ')') {
            // Only a bare 'J' or 'D' counts two; an array such as "[J" goes through the else
            // branch and counts one.
            if (currentChar == 'J' || currentChar == 'D') {
                currentOffset++;
                argumentsSize += 2;
            } else {
                while (methodDescriptor.charAt(currentOffset) == '[') {
                    currentOffset++;
                }
                if (methodDescriptor.charAt(currentOffset++) == 'L') {
                    // Skip the argument descriptor content.
                    int semiColumnOffset = methodDescriptor.indexOf(';', currentOffset);
                    currentOffset = Math.max(currentOffset, semiColumnOffset + 1);
                }
                argumentsSize += 1;
            }
            currentChar = methodDescriptor.charAt(currentOffset);
        }
        // currentOffset is on ')', so the next character is the first letter of the return type.
        currentChar = methodDescriptor.charAt(currentOffset + 1);
        if (currentChar == 'V') {
            return argumentsSize << 2;
        } else {
            int returnSize = (currentChar == 'J' || currentChar == 'D') ? 2 : 1;
            // A 'V' return leaves the low two bits 0; any other return gives 1, or 2 for 'J' and
            // 'D'.
            return argumentsSize << 2 | returnSize;
        }
    }

    /**
     * A method descriptor such as "(I)V" gets sort 11, the sort createType gives a string starting
     * with '(', and is printed as it is.
     */
    public static TypeDescriptor getMethodType(final String methodDescriptor) {
        return new TypeDescriptor(
                11, methodDescriptor, 0, methodDescriptor.length());
    }

    /**
     * Only the first character chooses the result; valueEnd matters only for the three
     * non-primitive sorts. For "Ljava/lang/String;" over 0 to 18 the slice is 1 to 17, just the
     * internal name.
     */
    public static TypeDescriptor createType(final String buffer, final int offset, final int valueEnd) {
        int currentOffset = offset;
        switch (buffer.charAt(currentOffset)) {
            case 'V':
                return VOID;
            case 'Z':
                return BOOLEAN;
            case 'C':
                return CHAR;
            case 'B':
                return BYTE;
            case 'S':
                return SHORT;
            case 'I':
                return INT;
            case 'F':
                return FLOAT;
            case 'J':
                return LONG;
            case 'D':
                return DOUBLE;
            case '[':
                return new TypeDescriptor(9, buffer, currentOffset, valueEnd);
            case 'L':
                currentOffset++;
                // The slice drops both the 'L' and the ';', which getDescriptor adds back.
                return new TypeDescriptor(10, buffer, currentOffset, valueEnd - 1);
            case '(':
                return new TypeDescriptor(11, buffer, currentOffset, valueEnd);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Sort 10 slices sit one character inside the 'L...;' in buffer, so widening by one on each
     * side gets the full descriptor back from the same string.
     */
    public final String getDescriptor() {
        if (sort == 10) {
            return buffer.substring(offset - 1, valueEnd + 1);
        } else if (sort == 12) {
            return "L" + buffer.substring(offset, valueEnd) + ";";
        } else {
            return buffer.substring(offset, valueEnd);
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TypeDescriptor)) {
            return false;
        }
        TypeDescriptor other = (TypeDescriptor) o;
        // Sort 12 is compared as 10, so the same name matches across both sorts; only the slice
        // text is compared after that.
        if ((sort == 12 ? 10 : sort) != (other.sort == 12 ? 10 : other.sort)) {
            return false;
        }
        int begin = offset;
        int end = valueEnd;
        int otherBegin = other.offset;
        int otherEnd = other.valueEnd;
        if (end - begin != otherEnd - otherBegin) {
            return false;
        }
        for (int i = begin, j = otherBegin; i < end; i++, j++) {
            if (buffer.charAt(i) != other.buffer.charAt(j)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = 13 * (sort == 12 ? 10 : sort);
        // Primitives hash by sort alone, which is enough since each primitive sort has only one
        // text.
        if (sort >= 9) {
            for (int i = offset, end = valueEnd; i < end; i++) {
                hashCode = 17 * (hashCode + buffer.charAt(i));
            }
        }
        return hashCode;
    }

    @Override
    public final String toString() {
        return getDescriptor();
    }
}
