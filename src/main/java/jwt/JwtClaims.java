/*
 * Holds a JWT claim set as an insertion-ordered map from claim name to value, and reads the
 * audience claim as a list of strings. Equality and hashing depend only on the map contents.
 * toString renders the claims as JSON through JsonSerializer, turning Date values into whole
 * seconds and collapsing a one-element audience to a plain string.
 */
package jwt;

import json.JsonSerializer;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class JwtClaims implements Serializable {

    /**
     * Public and mutable; any change to it also changes what equals, hashCode and toString
     * produce.
     */
    public final LinkedHashMap<String, Object> claims = new LinkedHashMap<>();

    /**
     * Unmodifiable set of the seven registered claim names; trying to add or remove a name throws
     * UnsupportedOperationException.
     */
    public static final Set<String> registeredClaimNames;

    static {
        Set<String> names = new HashSet<>();
        names.add("iss");
        names.add("sub");
        names.add("aud");
        names.add("exp");
        names.add("nbf");
        names.add("iat");
        names.add("jti");
        registeredClaimNames = Collections.unmodifiableSet(names);
    }

    public Object getAudienceClaim() {
        return claims.get("aud");
    }

    /**
     * Returns null when aud is absent, otherwise an unmodifiable list of its elements. A value
     * that is not a List, including a single String, fails the cast below and becomes a
     * ParseException; so does any element that is not a String, such as a number.
     */
    public List<String> getAudience() throws ParseException {

        String[] aud = null;

        if (getAudienceClaim() != null) {

            try {
                List<Object> audList = (List<Object>) getAudienceClaim();
                aud = new String[audList.size()];
                for (int i = 0; i < aud.length; i++) {
                    try {
                        aud[i] = (String) audList.get(i);
                    } catch (ClassCastException e) {
                        // This ParseException is not a ClassCastException, so it passes through
                        // the outer catch unchanged.
                        throw new ParseException("The aud claim is not a list / JSON array of strings", 0);
                    }
                }
            } catch (ClassCastException e) {
                throw new ParseException("The aud claim is not a list / JSON array", 0);
            }
        }

        if (aud == null) {
            return null;
        }

        return Collections.unmodifiableList(Arrays.asList(aud));
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof JwtClaims)) return false;
        JwtClaims claims1 = (JwtClaims) o;
        // Map equality ignores the insertion order of the LinkedHashMap.
        return Objects.equals(claims, claims1.claims);
    }

    @Override
    public int hashCode() {

        return Objects.hash(claims);
    }

    @Override
    public String toString() {

        Map<String,Object> copy = new HashMap<>();

        for (Map.Entry<String, Object> p: claims.entrySet()) {

            Object value = p.getValue();

            if (value instanceof Date) {
                Date dateValue = (Date) value;
                // Integer division drops the milliseconds; a getTime() of 1500 becomes 1.
                Object transformedDate = dateValue.getTime() / 1000;
                copy.put(p.getKey(), transformedDate);
            } else if ("aud".equals(p.getKey())) {

                List<String> audience;

                // A single String aud is accepted here even though getAudience would reject it; a
                // malformed or empty audience leaves aud out of the JSON entirely.
                if (getAudienceClaim() instanceof String) {
                    audience = Collections.singletonList((String) getAudienceClaim());
                } else {
                    try {
                        audience = getAudience();
                        if (audience == null) {
                            audience = Collections.emptyList();
                        }
                    } catch (ParseException e) {
                        audience = Collections.emptyList();
                    }
                }

                if (audience != null && !audience.isEmpty()) {
                    // One audience is written as a bare string, two or more as a JSON array.
                    if (audience.size() == 1) {
                        copy.put("aud", audience.get(0));
                    } else {
                        List<String> audList = new ArrayList<>();
                        audList.addAll(audience);
                        copy.put("aud", audList);
                    }
                }
            } else if (p.getValue() != null) {
                copy.put(p.getKey(), p.getValue());
            }
        }

        return JsonSerializer.toJsonString(copy);
    }

    public JwtClaims(Map<String, Object> claims, JwtClaimsBuilder builder) {
        this.claims.putAll(claims);
    }
}
