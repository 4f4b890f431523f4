/*
 * Declares Realm get and set pairs for a user record: an int id and the email, username and
 * fbToken strings.
 */
package io.realm;

public interface UserDTORealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$fbToken();
    public void realmSet$fbToken(String value);
}
