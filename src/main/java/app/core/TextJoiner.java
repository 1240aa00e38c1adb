/*
 * Appends the given parts in order to the caller's builder and returns its whole contents,
 * including anything it already held.
 */
package app.core;

public final class TextJoiner {
	public static String appendWithChar(StringBuilder bld, String text, char ch) {
		bld.append(text);
		bld.append(ch);
		return bld.toString();
	}
	
	public static String appendFour(StringBuilder bld, String s1, String s2, String s3, String s4) {
		bld.append(s1);
		bld.append(s2);
		bld.append(s3);
		bld.append(s4);
		return bld.toString();
	}
}
