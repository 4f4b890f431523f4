/*
 * Declares Realm get and set pairs for a term record's int id and its name and colour strings.
 */
package io.realm;

public interface PortfolioTermDTORealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$colour();
    public void realmSet$colour(String value);
}
