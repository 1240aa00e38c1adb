/*
 * Plain mutable holder for a client's id, environment, key and redirect.
 */
package app.payment2;

public final class ClientInfo {
    public String clientId;
    public String environment;
    public String publicKey;
    public String redirectUrl;
}
