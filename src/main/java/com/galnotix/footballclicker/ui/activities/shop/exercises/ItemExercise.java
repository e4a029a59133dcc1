/*
 * Wraps one shop Item with what a grid cell and the detail screen need: resource ids resolved from
 * the item's name, preformatted price and income strings, cached affordability flags, and the
 * display flags mirrored, highlighted and seen. The strings and flags are snapshots taken when
 * refreshed, so the owner calls the refresh methods after game state changes; ExercisesFragment
 * does this on shop events. Parceling writes and reads every field in one fixed order.
 */
package com.galnotix.footballclicker.ui.activities.shop.exercises;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnotix.footballclicker.Game;

import java.math.BigDecimal;

import unnamed.AppConstants;
import unnamed.ExerciseShop;
import unnamed.Item;
import unnamed.NumberFormatter;

public class ItemExercise implements Parcelable {
    /**
     * Amounts strictly above 1000 are rounded and sent through the formatter; 1000 and below are
     * printed as they are.
     */
    private static final BigDecimal COMPACT_THRESHOLD = BigDecimal.valueOf(1000);

    private final Item exercise;
    /**
     * ExercisesFragment's row layout sets and flips this flag, so it is mutable.
     */
    public boolean mirrored;
    public boolean highlighted;
    public boolean seen;
    public int level;
    private final int nameResId;
    private final int descriptionResId;
    private final int imageResId;
    private String price;
    private String donatePrice;
    private final String upgradePrice;
    private String donateUpgradePrice;
    private String incomeSummary;
    private boolean canAfford;
    private boolean canAffordDonate;
    private boolean canAffordUpgrade;
    private boolean canAffordUpgradeDonate;

    /**
     * Resources are resolved first, then the income string, upgrade price and prices, then the
     * purchase affordability flags.
     */
    ItemExercise(Item exercise, boolean mirrored, int level) {
        this.exercise = exercise;
        this.mirrored = mirrored;
        this.level = level;

        // The third underscore-separated part of the item name selects the resources; for example,
        // "a_b_c" gives "activity_shop_item_exercise_c". A name with fewer than three parts throws
        // here.
        String resName = "activity_shop_item_exercise_" + exercise.getName().split("_")[2];
        Resources res = Game.getInstance().getResources();
        // getIdentifier returns 0 when no resource has that name and type, so a missing resource
        // shows up as a 0 id.
        this.nameResId = res.getIdentifier(resName, "string", AppConstants.PACKAGE_NAME);
        this.descriptionResId = res.getIdentifier(resName + "_description", "string", AppConstants.PACKAGE_NAME);
        this.imageResId = res.getIdentifier(resName, "drawable", AppConstants.PACKAGE_NAME);

        refreshIncomeSummary();

        // upgradePrice is fixed at construction and is never refreshed or recomputed.
        this.upgradePrice = formatAmount(exercise.getMainUpgradeCost());

        refreshPrices();
        // canAffordUpgrade and canAffordUpgradeDonate are not set here. They stay false until
        // refreshUpgradeAffordability() runs.
        refreshAffordability();
    }

    public static final Parcelable.Creator<ItemExercise> CREATOR = new Creator<ItemExercise>() {
        @Override
        public ItemExercise createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public ItemExercise[] newArray(int i) {
            return newItemArray(i);
        }

        public ItemExercise readFromParcel(Parcel parcel) {
            return new ItemExercise(parcel);
        }

        public ItemExercise[] newItemArray(int i) {
            return new ItemExercise[i];
        }
    };

    /**
     * The read order must mirror writeToParcel exactly. The Item must round-trip through Java
     * serialization.
     */
    private ItemExercise(Parcel parcel) {
        exercise = (Item) parcel.readSerializable();
        mirrored = parcel.readByte() != (byte) 0;
        highlighted = parcel.readByte() != (byte) 0;
        seen = parcel.readByte() != (byte) 0;
        level = parcel.readInt();
        nameResId = parcel.readInt();
        descriptionResId = parcel.readInt();
        imageResId = parcel.readInt();
        price = parcel.readString();
        donatePrice = parcel.readString();
        upgradePrice = parcel.readString();
        donateUpgradePrice = parcel.readString();
        incomeSummary = parcel.readString();
        canAfford = parcel.readByte() != (byte) 0;
        canAffordDonate = parcel.readByte() != (byte) 0;
        canAffordUpgrade = parcel.readByte() != (byte) 0;
        canAffordUpgradeDonate = parcel.readByte() != (byte) 0;
    }

    public Item getExercise() {
        return exercise;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public long getExerciseLevel() {
        return exercise.getLevel();
    }

    public boolean isUpgraded() {
        return exercise.isUpgraded();
    }

    public boolean canAfford() {
        return canAfford;
    }

    public boolean canAffordDonate() {
        return canAffordDonate;
    }

    public boolean canAffordUpgrade() {
        return canAffordUpgrade;
    }

    public boolean canAffordUpgradeDonate() {
        return canAffordUpgradeDonate;
    }

    public String getPrice() {
        return price;
    }

    public String getDonatePrice() {
        return donatePrice;
    }

    public String getUpgradePrice() {
        return upgradePrice;
    }

    public String getDonateUpgradePrice() {
        return donateUpgradePrice;
    }

    public String getIncomeSummary() {
        return incomeSummary;
    }

    public String getTotalIncome() {
        // Multiplies the accumulated amount by the item's level, then formats it. For example, 2.5
        // × 4 = 10.0 gives "+10.0", which becomes "+10".
        return stripTrailingZero("+" + formatAmount(exercise.getAccumulated().multiply(BigDecimal.valueOf(getExerciseLevel()))));
    }

    public void refreshPrices() {
        // The purchase price is formatted from the Item itself, while the two donate prices are
        // formatted from their cost values. All three use grouping, compact notation and two
        // decimals.
        price = new NumberFormatter.ItemFormatBuilder(exercise)
                .enableGrouping()
                .enableCompact()
                .setDecimals(2)
                .build().toString();

        donatePrice = new NumberFormatter.DecimalFormatBuilder(exercise.getDonateCost())
                .enableGrouping()
                .enableCompact()
                .setDecimals(2)
                .build().toString();

        donateUpgradePrice = new NumberFormatter.DecimalFormatBuilder(exercise.getDonateUpgradeCost())
                .enableGrouping()
                .enableCompact()
                .setDecimals(2)
                .build().toString();
    }

    public void refreshIncomeSummary() {
        incomeSummary = stripTrailingZero("+" + formatAmount(exercise.getAccumulated()));
    }

    /**
     * This refreshes only the two purchase flags; the upgrade flags have their own refresh method.
     */
    public void refreshAffordability() {
        canAfford = ExerciseShop.getInstance().canAffordExercise(exercise, false);
        canAffordDonate = ExerciseShop.getInstance().canAffordExercise(exercise, true);
    }

    public void refreshUpgradeAffordability() {
        canAffordUpgrade = ExerciseShop.getInstance().canAffordExerciseUpgrade(exercise, false);
        canAffordUpgradeDonate = ExerciseShop.getInstance().canAffordExerciseUpgrade(exercise, true);
    }

    /**
     * Large values are rounded to whole numbers before formatting: 1234.5 becomes 1235 and is
     * formatted with two decimals. Values of 1000 or less keep their own scale, so 12.50 prints as
     * "12.50".
     */
    public String formatAmount(BigDecimal decimal) {
        if (decimal.compareTo(COMPACT_THRESHOLD) > 0) {
            return new NumberFormatter.DecimalFormatBuilder(decimal.setScale(0, BigDecimal.ROUND_HALF_UP))
                    .setDecimals(2)
                    .build().toString();
        }
        return decimal.toPlainString();
    }

    /**
     * Only an exact ".0" suffix is removed: "+3.0" becomes "+3", while "+3.00" and "+3.5" are
     * unchanged.
     */
    private String stripTrailingZero(String text) {
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here must match the parcel constructor one for one.
        parcel.writeSerializable(exercise);
        parcel.writeByte((byte) (mirrored ? 1 : 0));
        parcel.writeByte((byte) (highlighted ? 1 : 0));
        parcel.writeByte((byte) (seen ? 1 : 0));
        parcel.writeInt(level);
        parcel.writeInt(nameResId);
        parcel.writeInt(descriptionResId);
        parcel.writeInt(imageResId);
        parcel.writeString(price);
        parcel.writeString(donatePrice);
        parcel.writeString(upgradePrice);
        parcel.writeString(donateUpgradePrice);
        parcel.writeString(incomeSummary);
        parcel.writeByte((byte) (canAfford ? 1 : 0));
        parcel.writeByte((byte) (canAffordDonate ? 1 : 0));
        parcel.writeByte((byte) (canAffordUpgrade ? 1 : 0));
        parcel.writeByte((byte) (canAffordUpgradeDonate ? 1 : 0));
    }
}
