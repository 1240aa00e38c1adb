/*
 * Groups unrelated static helpers with a singleton that implements cm.b_2 and xa.y0_2. Each cm.b_2
 * method returns a new JCA engine from the matching getInstance call. The static helpers cover
 * several areas: MediaFormat codec-specific data and optional integers, Base64 encoding, newline
 * scanning, searches over h2.h_2 trees, and strict reading of parsed JSON objects. The JSON
 * readers all go through getTypedMember, which returns null for an absent or null member and
 * throws ParseException at offset 0 on a type mismatch. The list, URI, long and pf.b_2 readers add
 * their own conversion and errors on top of it.
 */
package app.core;

import android.media.MediaFormat;
import android.util.Base64;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.ParseException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

import app.errors.ErrorText;
import app.text.TextConcat;
import app.util.StringConcat;
import app.utils.EnvironmentHelper;
import la.oa_2;
import la.x5_2;
import la.y5_2;
import la.z5_2;

public final class CodecHelpers implements cm.b_2, xa.y0_2 {
	public static final CodecHelpers INSTANCE;

	static {
		INSTANCE = new CodecHelpers();
	}

	/**
	 * Stores each byte array as a codec-specific-data buffer under a key built from "csd-" and its
	 * list index, so list order decides each index. ByteBuffer.wrap shares the array instead of
	 * copying it, and an element that is not a byte[] fails with ClassCastException.
	 */
	public static void putCsdBuffers(MediaFormat format, List buffers) {
		int i;
		for(i = 0; i < buffers.size(); ++i) {
			format.setByteBuffer(EnvironmentHelper.joinWithInt(15, "csd-", i), ByteBuffer.wrap(((byte[])buffers.get(i))));
		}
	}

	/**
	 * The cm.b_2 methods below delegate straight to the JCA getInstance factories. An unknown name
	 * surfaces as the declared checked exception.
	 */
	@Override  // cm.b_2
	public MessageDigest a(String algorithm) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance(algorithm);
	}

	@Override  // cm.b_2
	public Cipher b(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
		return Cipher.getInstance(transformation);
	}

	@Override  // cm.b_2
	public Mac c(String algorithm) throws NoSuchAlgorithmException {
		return Mac.getInstance(algorithm);
	}

	@Override  // cm.b_2
	public Signature createSignature(String algorithm) throws NoSuchAlgorithmException {
		return Signature.getInstance(algorithm);
	}

	@Override  // cm.b_2
	public SecureRandom d() throws NoSuchAlgorithmException {
		// The "DEFAULT" name is passed as-is; if no installed provider offers it, getInstance
		// throws NoSuchAlgorithmException.
		return SecureRandom.getInstance("DEFAULT");
	}

	@Override  // cm.b_2
	public CertificateFactory e(String type) throws CertificateException {
		return CertificateFactory.getInstance(type);
	}

	@Override  // cm.b_2
	public AlgorithmParameters f(String algorithm) throws NoSuchAlgorithmException {
		return AlgorithmParameters.getInstance(algorithm);
	}

	@Override  // cm.b_2
	public SecretKeyFactory g(String algorithm) throws NoSuchAlgorithmException {
		return SecretKeyFactory.getInstance(algorithm);
	}

	@Override  // cm.b_2
	public KeyFactory h(String algorithm) throws NoSuchAlgorithmException {
		return KeyFactory.getInstance(algorithm);
	}

	/**
	 * Searches only the descendants of node, never node itself. Each direct child is asked for a
	 * state via A.f.r0(), and the first non-null one is returned at once. Children without one go
	 * into queue, and every queued node is then searched the same way. Returns null when no
	 * descendant has a state.
	 */
	public static final h2.s findStateInTree(h2.h_2 node, g1.e_2 queue) {
	    p6.b_2.p(node, "<this>");
	    p6.b_2.p(queue, "queue");
	    g1.e_2 children = node.m();
	    int size = children.c;
	    if(size > 0) {
	        Object[] items = children.a;
	        int i = 0;
	        do {
	            h2.h_2 inner = (h2.h_2)items[i];
	            h2.s s = inner.A.f.r0();
	            if(s != null) {
	                return s;
	            }

	            queue.c(inner);
	            ++i;
	        }
	        while(i < size);
	    }

	    // breadth-first over the queued nodes
	    while(queue.m()) {
	        // The recursive call gets the same queue, so the nodes it queues are reached by later
	        // iterations. A null from it means that branch found nothing, and the loop goes on.
	        h2.s s = CodecHelpers.findStateInTree(((h2.h_2)queue.o(0)), queue);
	        if(s == null) {
	        	continue;
	        }

	        return s;
	    }

	    return null;
	}

	public static h2.s findFirstState(h2.h_2 node) {
	    // Each search starts with a fresh queue backed by a 16-slot h2.h_2 array, so nothing
	    // carries over between searches.
	    return CodecHelpers.findStateInTree(node, new g1.e_2(new h2.h_2[16]));
	}

	@Override  // xa.y0_2
	public Object zza_3() {
	    // The value read here is discarded; only the int form of f() is returned, boxed to Integer
	    // by the Object return type.
	    xa.z0_2 ignored = xa.a1_2.c;
	    return (int)oa_2.b.zza().f();
	}

	/**
	 * Collects depth-first in child order. A node that has a state adds it and its subtree is
	 * skipped, so only the topmost state on each path lands in list. Example: if the root has no
	 * state and its two children both do, list gets exactly those two.
	 */
	public static final void collectStates(h2.h_2 node, List list) {
	    p6.b_2.p(node, "<this>");
	    h2.s s = node.A.f.r0();
	    if(s != null) {
	        list.add(s);
	        return;
	    }

	    g1.e_2.a_2 children = (g1.e_2.a_2)node.i();
	    // Visits indices 0 through children.a.c - 1 inclusive; with zero children the loop does
	    // not run.
	    int last = children.a.c - 1;
	    for(int i = 0; i <= last; ++i) {
	        CodecHelpers.collectStates(((h2.h_2)children.get(i)), list);
	    }
	}

	/**
	 * An existing z5_2 or y5_2 is returned unchanged, so wrappers never nest. Otherwise
	 * Serializable suppliers get y5_2 and all others get z5_2.
	 */
	public static x5_2 wrapForSerialization(x5_2 supplier) {
	    if(((supplier instanceof z5_2)) || ((supplier instanceof y5_2))) {
	        return supplier;
	    }

	    if((supplier instanceof Serializable)) {
	        return new y5_2(supplier);
	    }

	    return new z5_2(supplier);
	}

	public static void setIntegerIfSet(MediaFormat format, String key, int value) {
	    // -1 marks a value that was never set, so the key stays absent instead of holding -1.
	    if(value != -1) {
	        format.setInteger(key, value);
	    }
	}

	public static String encodeBase64(byte[] buf) {
	    // Null input yields null instead of an exception. Flag 0 is Base64.DEFAULT, which pads and
	    // wraps lines.
	    return buf == null ? null : Base64.encodeToString(buf, 0);
	}

	public static String encodeBase64Alt(byte[] buf) {
	    // Flag 10 is URL_SAFE with NO_WRAP: one line, with '-' and '_' in place of '+' and '/'.
	    return buf == null ? null : Base64.encodeToString(buf, 10);
	}

	public static final byte base64Value(char c) {
	    // char is unsigned, so only the upper bound is checked. '~' and every code above it return
	    // 0 without touching the table.
	    if(c >= '~') {
	        return 0;
	    }

	    return pj.c_2.c[c];
	}

	public static final int findNextLineEnd(String s, int offset) {
	    p6.b_2.p(s, "<this>");
	    // Scanning starts after offset, so a newline at offset itself is skipped. With "ab\ncd",
	    // offset 0 returns 2, and offset 2 returns 5, the length, since no later newline exists.
	    for(int i = offset + 1; i < s.length(); ++i) {
	        if(s.charAt(i) == 10) {
	            return i;
	        }
	    }

	    return s.length();
	}

	public static final int findPreviousLineStart(String s, int offset) {
	    p6.b_2.p(s, "<this>");
	    // Finds the start of the line holding offset - 1. With "ab\ncd", offset 5 returns 3, and
	    // offset 3 returns 0, so a line start steps back to the previous line. If no newline is
	    // found, the result is 0.
	    for(int i = offset - 1; 1 <= i; --i) {
	        if(s.charAt(i - 1) == 10) {
	            return i;
	        }
	    }

	    return 0;
	}

	public static Map parseJsonObject(String s, int maxLength) throws ParseException {
	    // A negative maxLength turns the limit off; the check runs before parsing, so oversized
	    // input is never parsed.
	    if(maxLength >= 0 && s.length() > maxLength) {
	        throw new ParseException(StringConcat.concat("The parsed string is longer than the max accepted size of ", maxLength, " characters"), 0);
	    }

	    Object parsed;
	    try {
	        parsed = new lf.a_2().a(s);
	    }
	    catch(lf.e_2 e) {
	        throw new ParseException(android.support.v4.media.b_2.b("Invalid JSON: ").append(e.getMessage()).toString(), 0);
	    }
	    catch(Exception e) {
	        throw new ParseException(ErrorText.appendMessage(e, android.support.v4.media.b_2.b("Unexpected exception: ")), 0);
	    }
	    catch(StackOverflowError e) {
	        throw new ParseException("Excessive JSON object and / or array nesting", 0);
	    }

	    // Valid JSON whose top level is not a jf.d_2 is rejected here.
	    if(!(parsed instanceof jf.d_2)) {
	    	throw new ParseException("JSON entity is not an object", 0);
	    }

	    return (jf.d_2)parsed;
	}

	public static String toJsonString(Map map) {
	    int ignored = jf.d_2.a;
	    return jf.d_2.a(map, jf.i_2.a);
	}

	public static Object getTypedMember(Map map, String key, Class type) throws ParseException {
		// An absent key and a key mapped to null both yield null, so callers cannot tell them
		// apart. isAssignableFrom accepts subclasses, so a Long passes a Number.class request.
		if(map.get(key) == null) {
			return null;
		}
		Object value = map.get(key);
		if(!type.isAssignableFrom(value.getClass())) {
			throw new ParseException(TextConcat.concat("Unexpected type of JSON object member with key ", key, ""), 0);
		}
		return value;
	}

	public static Map getObjectMember(Map map, String key) throws ParseException {
		// Requires the value to be a jf.d_2 specifically, not just any Map.
		return (Map) getTypedMember(map, key, jf.d_2.class);
	}

	public static List getListMember(Map map, String key) throws ParseException {
		return (List) getTypedMember(map, key, List.class);
	}

	public static List getStringListMember(Map map, String key) throws ParseException {
		List list = getListMember(map, key);
		String[] array;
		if(list == null) {
			array = null;
		} else {
			try {
				// toArray into a String[] throws ArrayStoreException at the first non-String
				// element, and this becomes a ParseException; null elements pass. The result is a
				// fixed-size Arrays.asList over a new array, separate from the map's list.
				array = (String[]) list.toArray(new String[0]);
			} catch(ArrayStoreException e) {
				throw new ParseException(TextConcat.concat("JSON object member with key \"", key, "\" is not an array of strings"), 0);
			}
		}
		if(array == null) {
			return null;
		}
		return Arrays.asList(array);
	}

	public static URI getUriMember(Map map, String key) throws ParseException {
		String uriStr = (String) getTypedMember(map, key, String.class);
		try {
			if(uriStr == null) {
				return null;
			}
			// A missing member gives null; malformed text is rethrown with the URISyntaxException
			// message at offset 0.
			return new URI(uriStr);
		} catch(URISyntaxException e) {
			throw new ParseException(e.getMessage(), 0);
		}
	}

	public static pf.b_2 getOptionalParsedValue(Map map, String key) throws ParseException {
		String b64 = (String) getTypedMember(map, key, String.class);
		if(b64 == null) {
			return null;
		}
		// The raw string is handed to pf.b_2 with no checks here.
		return new pf.b_2(b64);
	}

	public static LinkedHashMap newLinkedHashMap(int i) {
	    LinkedHashMap map;
	    // Sizes the map so i entries fit under the 0.75 load factor. For example, i = 6 gives 6 /
	    // 0.75 + 1 = 9. Below 3 the capacity is just i + 1, and from 2^30 up it is capped at
	    // Integer.MAX_VALUE. Any i below -1 gives a negative capacity, which LinkedHashMap
	    // rejects.
	    if(i < 3) {
	        map = new LinkedHashMap(i + 1);
	    }
	    else if(i < 1073741824) {
	        map = new LinkedHashMap(((int)(((float)i) / 0.75f + 1.0f)));
	    }
	    else {
	        map = new LinkedHashMap(0x7FFFFFFF);
	    }
	    return map;

	}

	public static long getLongMember(Map map, String key) throws ParseException {
		// Unlike the other readers, this member is required: absent or null throws. longValue
		// truncates fractions, so 2.9 becomes 2.
		Number num = (Number) getTypedMember(map, key, Number.class);
		if(num == null) {
			throw new ParseException(TextConcat.concat("JSON object member with key ", key, " is missing or null"), 0);
		}
		return num.longValue();
	}
}
