/*
 * Declares Realm get and set pairs for an element description record with a String id, an int
 * postId and a description string.
 */
package io.realm;

public interface PortfolioCollectionElementDescriptionDTORealmProxyInterface {
    public int realmGet$postId();
    public void realmSet$postId(int value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
}
