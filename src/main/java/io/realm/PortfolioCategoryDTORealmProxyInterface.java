/*
 * Declares paired Realm get and set accessors for a portfolio category. It holds one linked
 * ImageDTO, a RealmList of PortfolioTermDTO records, a long lastSyncDate, an int id, and name and
 * colour strings.
 */
package io.realm;

import com.elsaren.android.thisisgalway.dto.ImageDTO;
import com.elsaren.android.thisisgalway.dto.PortfolioTermDTO;

public interface PortfolioCategoryDTORealmProxyInterface {
    public ImageDTO realmGet$image();
    public void realmSet$image(ImageDTO value);
    public RealmList<PortfolioTermDTO> realmGet$terms();
    public void realmSet$terms(RealmList<PortfolioTermDTO> value);
    public long realmGet$lastSyncDate();
    public void realmSet$lastSyncDate(long value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$colour();
    public void realmSet$colour(String value);
}
