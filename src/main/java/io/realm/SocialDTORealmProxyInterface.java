/*
 * Declares Realm get and set pairs for a social-links record: an int postId and the twitter,
 * facebook and instagram strings.
 */
package io.realm;

public interface SocialDTORealmProxyInterface {
    public int realmGet$postId();
    public void realmSet$postId(int value);
    public String realmGet$twitter();
    public void realmSet$twitter(String value);
    public String realmGet$facebook();
    public void realmSet$facebook(String value);
    public String realmGet$instagram();
    public void realmSet$instagram(String value);
}
