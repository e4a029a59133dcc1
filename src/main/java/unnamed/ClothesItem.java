/*
 * One piece of clothing, identified for equality and hashing by its type and set id, and ordered
 * by a load-order id through both compareTo and COMPARATOR. Price fields default to one until
 * filled from the clothes data, and owned tracks purchase.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;

public class ClothesItem implements Serializable, Comparable {
    public static final Comparator<ClothesItem> COMPARATOR = new Comparator<ClothesItem>() {
        @Override
        public int compare(ClothesItem o1, ClothesItem o2) {
            return compareClothes(o1, o2);
        }

        public int compareClothes(ClothesItem clothesItem1, ClothesItem clothesItem2) {
            return clothesItem1.compareById(clothesItem2);
        }
    };
    private final int id;
    private final int setId;
    private final int type;
    private boolean donateOnly;
    private boolean owned;
    private BigDecimal price = BigDecimal.ONE;
    private BigDecimal donatePrice = BigDecimal.ONE;

    @Override
    public int compareTo(Object o) {
        return compareById((ClothesItem) o);
    }

    ClothesItem(int id, int setId, int type) {
        this.id = id;
        this.setId = setId;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        ClothesItem other = (ClothesItem) obj;

        // id is not compared, so two items with the same type and set are equal even with
        // different ids.
        return (type == other.type && setId == other.setId);
    }

    /**
     * Hashes the fields equals compares, so buying an item (setOwned) keeps its hash.
     */
    @Override
    public int hashCode() {
        return DisplayUtils.hashAll(type, setId);
    }

    public int compareById(ClothesItem clothesItem2) {
        // Negative, zero or positive as this id is below, equal to or above the other, e.g. ids 3
        // and 7 give -4.
        return id - clothesItem2.id;
    }

    @Override
    public String toString() {
        // Builds a name key from the type's format, e.g. type 0 and set 3 give clothes_tshirt_3.
        return String.format(ClothesManager.getInstance().getNameFormat(type), setId);
    }

    public int getType() {
        return type;
    }

    public int getSetId() {
        return setId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Parses the text as a decimal; text that is not a number throws NumberFormatException.
     */
    void setPrice(String price) {
        this.price = new BigDecimal(price);
    }

    public BigDecimal getDonatePrice() {
        return donatePrice;
    }

    void setDonatePrice(String price) {
        this.donatePrice = new BigDecimal(price);
    }

    public boolean isDonateOnly() {
        return donateOnly;
    }

    void setDonateOnly(boolean donateOnly) {
        this.donateOnly = donateOnly;
    }


    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }
}
