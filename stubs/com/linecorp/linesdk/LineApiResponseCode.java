// Stand-in for the LINE SDK's LineApiResponseCode (LINE Login, a sign-in SDK): how a login ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, SERVER_ERROR, NETWORK_ERROR, INTERNAL_ERROR
}
