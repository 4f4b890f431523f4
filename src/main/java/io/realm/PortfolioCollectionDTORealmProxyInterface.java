/*
 * Declares paired Realm get and set accessors for a portfolio collection. Its scalar fields are
 * id, title, description, headerColour and a long lastSyncDate. It links to one ImageDTO and holds
 * two to-many links as RealmList.
 */
package io.realm;

import com.elsaren.android.thisisgalway.dto.ImageDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioCollectionElementDescriptionDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioDTO;

public interface PortfolioCollectionDTORealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public ImageDTO realmGet$image();
    public void realmSet$image(ImageDTO value);
    public String realmGet$headerColour();
    public void realmSet$headerColour(String value);
    /**
     * The portfolios and elementDescriptions lists are separate RealmList links, and nothing in
     * these accessors ties a description to a particular portfolio.
     */
    public RealmList<PortfolioDTO> realmGet$portfolios();
    public void realmSet$portfolios(RealmList<PortfolioDTO> value);
    public RealmList<PortfolioCollectionElementDescriptionDTO> realmGet$elementDescriptions();
    public void realmSet$elementDescriptions(RealmList<PortfolioCollectionElementDescriptionDTO> value);
    public long realmGet$lastSyncDate();
    public void realmSet$lastSyncDate(long value);
}
