package navigation;

public final class ClassNames {
    public static final naming.ClassNameHelper HELPER = new naming.ClassNameHelper();

    // Appends the node's class name and returns the whole text.
    public static final String appendClassName(tree.Node node, StringBuilder sb) {
        sb.append(node.getClass().getName());
        return sb.toString();
    }
}
