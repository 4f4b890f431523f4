/*
 * Declares the largest Realm accessor set in this package, with one get and set pair per portfolio
 * field. Most scalars are strings, plus an int id and a long lastSyncDate. LocationDTO, SocialDTO,
 * the header ImageDTO and PortfolioCategoryDTO are single links, while images, terms and
 * phoneNumbers are RealmList links.
 */
package io.realm;

import com.elsaren.android.thisisgalway.dto.ImageDTO;
import com.elsaren.android.thisisgalway.dto.LocationDTO;
import com.elsaren.android.thisisgalway.dto.PhoneNumberDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCategoryDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioTermDTO;
import com.elsaren.android.thisisgalway.dto.SocialDTO;

public interface PortfolioDTORealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$permalink();
    public void realmSet$permalink(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public LocationDTO realmGet$location();
    public void realmSet$location(LocationDTO value);
    public String realmGet$website();
    public void realmSet$website(String value);
    /**
     * headerImage is a single link kept apart from the images RealmList, so it is read and set
     * independently of that list.
     */
    public ImageDTO realmGet$headerImage();
    public void realmSet$headerImage(ImageDTO value);
    public RealmList<ImageDTO> realmGet$images();
    public void realmSet$images(RealmList<ImageDTO> value);
    public String realmGet$openingHours();
    public void realmSet$openingHours(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public SocialDTO realmGet$social();
    public void realmSet$social(SocialDTO value);
    public RealmList<PortfolioTermDTO> realmGet$terms();
    public void realmSet$terms(RealmList<PortfolioTermDTO> value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public RealmList<PhoneNumberDTO> realmGet$phoneNumbers();
    public void realmSet$phoneNumbers(RealmList<PhoneNumberDTO> value);
    /**
     * The linked PortfolioCategoryDTO carries its own RealmList of PortfolioTermDTO, so terms can
     * be reached through the category as well as through this portfolio's terms list.
     */
    public PortfolioCategoryDTO realmGet$category();
    public void realmSet$category(PortfolioCategoryDTO value);
    public long realmGet$lastSyncDate();
    public void realmSet$lastSyncDate(long value);
}
