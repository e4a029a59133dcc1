/*
 * Wraps one clothes item for the shop list. The package-private constructor resolves the icon,
 * name and description resource ids from the item's type and set id, formats the coin and donate
 * prices into strings once, and caches whether each currency can pay. getName builds the display
 * name on demand, and the ownership and selection checks ask the underlying item or ClothesManager
 * on every call. Instances can travel through a Parcel, which carries the resolved ids, price
 * strings and purchase flags.
 */
package com.galnotix.footballclicker.ui.activities.shop.clothes;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import java.math.BigDecimal;
import java.util.Locale;

import unnamed.AppConstants;
import unnamed.ClothesItem;
import unnamed.ClothesManager;
import unnamed.ExerciseShop;
import unnamed.NumberFormatter;

public class ItemClothes implements Parcelable {

    public static final Parcelable.Creator<ItemClothes> CREATOR = new Parcelable.Creator<ItemClothes>() {
        @Override
        public ItemClothes createFromParcel(Parcel in) {
            return new ItemClothes(in);
        }

        @Override
        public ItemClothes[] newArray(int size) {
            return new ItemClothes[size];
        }
    };

    /**
     * Donate prices above this bound go through the decimal formatter; 9999 itself and anything
     * lower are shown in plain digits.
     */
    private static final BigDecimal priceLimit = BigDecimal.valueOf(9999);

    // Data
    public final int position; // position in the list
    private ClothesItem clothesData;

    // Icons
    private final int iconResId;

    // Strings
    private final int nameResId;
    private final int descriptionResId;

    // Prices
    private final String price;
    private final String donatePrice;
    private boolean buyableWithCoins;
    private boolean buyableWithDonate;

    ItemClothes(int position, ClothesItem clothesData, Resources resources) {
        this.position = position;
        this.clothesData = clothesData;

        // The type selects a format pattern from ClothesManager, into which the set id is inserted
        // to give the drawable name looked up below.
        String iconName = String.format(ClothesManager.getInstance().getNameFormat(clothesData.getType()), clothesData.getSetId());
        String nameId = "activity_shop_item_clothes_" + clothesData.getSetId();

        // getIdentifier returns 0 when no resource of that name and type exists in the package, so
        // a missing drawable or string yields id 0 here rather than an exception.
        iconResId = resources.getIdentifier(iconName, "drawable", AppConstants.PACKAGE_NAME);

        nameResId = resources.getIdentifier(nameId, "string", AppConstants.PACKAGE_NAME);
        // The description key is the name key plus a _description suffix, so both strings are
        // keyed by the same set id.
        descriptionResId = resources.getIdentifier(nameId + "_description", "string", AppConstants.PACKAGE_NAME);

        // The coin price is formatted once here with one decimal place; later changes to the
        // item's price do not reach this string.
        price = new NumberFormatter.DecimalFormatBuilder(clothesData.getPrice())
                .setDecimals(1)
                .build()
                .toString();
        // For example, a donate price of 500 is shown as 500 via toPlainString, which also avoids
        // exponent notation, while 12000 goes through buildDecimalFormatter.
        if (clothesData.getDonatePrice().compareTo(priceLimit) > 0) {
            donatePrice = new NumberFormatter.DecimalFormatBuilder(clothesData.getDonatePrice())
                    .buildDecimalFormatter()
                    .toString();
        } else {
            donatePrice = clothesData.getDonatePrice().toPlainString();
        }

        // Set purchasable state
        refreshPurchaseState();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    private ItemClothes(Parcel in) {
        position = in.readInt();

        iconResId = in.readInt();

        nameResId = in.readInt();
        descriptionResId = in.readInt();

        price = in.readString();
        donatePrice = in.readString();
        buyableWithCoins = in.readByte() != 0;
        buyableWithDonate = in.readByte() != 0;
    }

    public ClothesItem getClothesData() {
        return clothesData;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        String setName = Game.getInstance().getContext().getString(nameResId);
        String typeFormat;
        // Types 0, 1 and 2 pick the T-shirt, shorts and boots patterns, and each pattern receives
        // the set name as its format argument.
        switch (clothesData.getType()) {
            case 0:
                typeFormat = Game.getInstance().getContext().getString(R.string.activity_shop_clothes_name_t_shirt);
                break;
            case 1:
                typeFormat = Game.getInstance().getContext().getString(R.string.activity_shop_clothes_name_shorts);
                break;
            case 2:
                typeFormat = Game.getInstance().getContext().getString(R.string.activity_shop_clothes_name_boots);
                break;
            default:
                typeFormat = Game.getInstance().getContext().getString(0);
                break;
        }
        // Locale.US keeps the formatting independent of the device locale.
        return String.format(Locale.US, typeFormat, setName);
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public boolean isBuyableWithCoins() {
        return buyableWithCoins;
    }

    public boolean isBuyableWithDonate() {
        return buyableWithDonate;
    }

    public boolean isAvailable() {
        return clothesData.isOwned();
    }

    public boolean isSelected() {
        return ClothesManager.getInstance().isSelected(clothesData);
    }

    public String getPrice() {
        return price;
    }

    public String getDonatePrice() {
        return donatePrice;
    }

    public boolean isDonateOnly() {
        return clothesData.isDonateOnly();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);

        dest.writeInt(iconResId);

        dest.writeInt(nameResId);
        dest.writeInt(descriptionResId);

        dest.writeString(price);
        dest.writeString(donatePrice);
        // Each boolean is stored as one byte, 1 or 0, which the parcel constructor turns back into
        // a boolean with != 0.
        dest.writeByte((byte) (buyableWithCoins ? 1 : 0));
        dest.writeByte((byte) (buyableWithDonate ? 1 : 0));
    }

    /**
     * Both flags come from canAffordClothing, called with false and then true. They are
     * recomputed only here and go stale until this runs again.
     */
    public void refreshPurchaseState() {
        buyableWithCoins = ExerciseShop.getInstance().canAffordClothing(clothesData, false);
        buyableWithDonate = ExerciseShop.getInstance().canAffordClothing(clothesData, true);
    }
}
