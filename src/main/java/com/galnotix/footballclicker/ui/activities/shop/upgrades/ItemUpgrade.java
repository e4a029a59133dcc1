/*
 * Wraps one Upgrade as the model for a shop row and its detail dialog. It looks up the name,
 * effect and description string ids from a naming pattern built on item.name, and caches formatted
 * prices, an image id and two affordability flags. refreshValues recomputes the prices and the
 * image from the upgrade's level, and refreshState recomputes the flags. The constructor runs both
 * once, and callers run them again after purchases or changes in funds. The object passes between
 * screens as a Parcelable, and buildEffectText renders the current and next effect as styled text.
 */
package com.galnotix.footballclicker.ui.activities.shop.upgrades;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.galnotix.footballclicker.Game;
import com.galnotix.footballclicker.R;

import unnamed.AppConstants;
import unnamed.DisplayUtils;
import unnamed.ExerciseShop;
import unnamed.NumberFormatter;
import unnamed.Upgrade;

public class ItemUpgrade implements Parcelable {

    /**
     * Rebuilds instances through the private Parcel constructor, which reads the fields in the
     * exact order writeToParcel writes them.
     */
    public static final Parcelable.Creator<ItemUpgrade> CREATOR = new Parcelable.Creator<ItemUpgrade>() {
        public ItemUpgrade createFromParcel(Parcel in) {
            return new ItemUpgrade(in);
        }

        public ItemUpgrade[] newArray(int size) {
            return new ItemUpgrade[size];
        }
    };
    private final Upgrade item;
    /**
     * Resource ids come from Resources.getIdentifier, which yields 0 when no resource has the
     * built name. They are fixed at construction and afterwards only copied through the parcel.
     */
    private final int nameResId;
    private final int effectResId;
    private final int descriptionResId;
    public boolean enabled;
    /**
     * Cached results of refreshValues and refreshState. They stay stale until one of those is
     * called again after the level or the player's funds change.
     */
    private int imageResId;
    private String price;
    private String donatePrice;
    private boolean purchasable;
    private boolean donatePurchasable;

    ItemUpgrade(Upgrade item) {
        this.item = item;
        final Resources resources = Game.getInstance().getContext().getResources();
        // With name N, the three ids come from activity_shop_item_upgrade_N and the same base with
        // _effect and _description appended.
        final String baseId = "activity_shop_item_upgrade_" + item.name;
        nameResId = resources.getIdentifier(baseId, "string", AppConstants.PACKAGE_NAME);
        effectResId = resources.getIdentifier(baseId + "_effect", "string", AppConstants.PACKAGE_NAME);
        descriptionResId = resources.getIdentifier(baseId + "_description", "string", AppConstants.PACKAGE_NAME);
        // Both refreshes must run here, because the getters and writeToParcel read these cached
        // fields directly.
        refreshValues();
        refreshState();
    }

    /**
     * Reads in the same order as writeToParcel. Changing either side alone shifts every later
     * field.
     */
    private ItemUpgrade(Parcel in) {
        item = (Upgrade) in.readSerializable();
        imageResId = in.readInt();
        nameResId = in.readInt();
        effectResId = in.readInt();
        descriptionResId = in.readInt();
        price = in.readString();
        donatePrice = in.readString();
        purchasable = in.readByte() != 0;
        donatePurchasable = in.readByte() != 0;
    }

    public Upgrade getItem() {
        return item;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public CharSequence buildEffectText() {
        final Resources resources = Game.getInstance().getContext().getResources();
        final int effectColor = resources.getColor(R.color.gold);
        final String currentEffect = formatEffectValue(item.getEffect());
        final SpannableStringBuilder effectText = new SpannableStringBuilder(resources.getString(effectResId));
        // The effect string must contain "%s". Only its first occurrence becomes a line break, and
        // the current effect is appended after the whole string rather than placed at the marker.
        final int firstPlaceHolderIndex = effectText.toString().indexOf("%s");
        effectText.replace(firstPlaceHolderIndex, firstPlaceHolderIndex + 2, "\n");

        effectText.append(currentEffect);
        DisplayUtils.setColorSpan(effectText, currentEffect, effectColor);

        if (item.hasNextLevel()) {
            final String newEffect = formatEffectValue(item.getNextEffect());
            effectText.append(" [img] ");
            final Drawable imageDrawable = resources.getDrawable(R.drawable.activity_shop_upgrades_arrow);
            // The arrow is as wide as 1.5 times its height. For example, a height of 40 px gives a
            // width of 60 px, and the " [img] " text appended before it is turned into that image
            // span.
            final int imageHeight = DisplayUtils.heightRatio(55.0F);
            imageDrawable.setBounds(0, 0, (int) (imageHeight * 1.5), imageHeight);
            DisplayUtils.setImageSpans(effectText, imageDrawable, "[img]", 1);
            effectText.append(newEffect);
            DisplayUtils.setColorSpan(effectText, newEffect, effectColor);
        }

        return effectText;
    }

    public int getMaxLevel() {
        return item.getMaxLevel();
    }

    public int getLevel() {
        return item.getLevel();
    }

    public String getPrice() {
        return price;
    }

    public String getDonatePrice() {
        return donatePrice;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public boolean isDonatePurchasable() {
        return donatePurchasable;
    }

    public boolean isUpgradeable() {
        return item.hasNextLevel();
    }

    /**
     * True only when the last level is donate-only and the upgrade sits one level below it, for
     * example level 9 of 10. The dialog then offers just the donate button.
     */
    public boolean isNearMaxLevel() {
        return item.isLastLevelDonateOnly() && getLevel() == getMaxLevel() - 1;
    }

    public void refreshState() {
        // The purchasable flag takes whatever item.canAfford() returns.
        purchasable = item.canAfford();
        // Unlike purchasable, this flag comes from ExerciseShop rather than from the upgrade
        // itself, with true as the second argument.
        donatePurchasable = ExerciseShop.getInstance().canAffordUpgrade(item, true);
    }

    public void refreshValues() {
        price = new NumberFormatter.DecimalFormatBuilder(item.getPrice())
                .enableGrouping()
                .enableCompact()
                .setDecimals(2)
                .build()
                .toString();
        donatePrice = new NumberFormatter.DecimalFormatBuilder(item.getDonatePrice())
                .enableGrouping()
                .enableCompact()
                .setDecimals(2)
                .build()
                .toString();
        // The image index is the level divided by getImageSteps, rounded half up, with 0 raised to
        // 1. Level 5 with 2 steps gives 2.5 and image 3, while level 1 with 3 steps rounds to 0
        // and uses image 1.
        int imageNumber = Math.round(item.getLevel() / (float) item.getImageSteps());
        if (imageNumber == 0) {
            imageNumber = 1;
        }
        // Drawable names follow activity_shop_item_upgrade_<name>_<index>, and the id is 0 when no
        // such drawable exists.
        imageResId = Game.getInstance()
                .getResources()
                .getIdentifier("activity_shop_item_upgrade_" + item.name + "_" + imageNumber, "drawable", AppConstants.PACKAGE_NAME);
    }

    /**
     * background_time shows the whole-number part followed by "h.", so 8.7 gives "8h.". Every
     * other upgrade treats the value as a multiplier and shows the percent above 1, so 1.25 gives
     * "+25%" and 1.0 gives "+0%".
     */
    private String formatEffectValue(float value) {
        switch (item.name) {
            case "background_time":
                return ((int) value) + "h.";
            default:
                return "+" + (Math.round(value * 100) - 100) + "%";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable requires the Upgrade to be Serializable. The order of the writes below
        // defines the parcel layout.
        dest.writeSerializable(this.item);
        dest.writeInt(this.imageResId);
        dest.writeInt(this.nameResId);
        dest.writeInt(this.effectResId);
        dest.writeInt(this.descriptionResId);
        dest.writeString(this.price);
        dest.writeString(this.donatePrice);
        dest.writeByte((byte) (this.purchasable ? 1 : 0));
        dest.writeByte((byte) (this.donatePurchasable ? 1 : 0));
    }
}
