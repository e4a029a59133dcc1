/*
 * Maps a list of upgrade items, dividers and other objects to rows: view type 0 for ItemUpgrade, 1
 * for DividerItem and 2 for anything else, with heights fixed as each row is created. Only upgrade
 * rows are bound. Taps go out as UpgradeOpenEvent on the default EventBus, so the adapter holds no
 * reference to whatever opens the details. Image and price tinting is shared with ExerciseAdapter.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.shop.upgrades.ItemUpgrade;
import com.galnotix.footballclicker.ui.activities.shop.upgrades.UpgradesFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Upgrade shop list: a space, the upgrade rows with dividers between them, and a closing space.
 * A row tap asks UpgradesFragment to open the upgrade's details.
 */
public class UpgradesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_HEIGHT = DisplayUtils.heightRatio(7f);
    private static final int SPACE_HEIGHT = DisplayUtils.heightRatio(38.4f);
    private static final int DIVIDER_HEIGHT = DisplayUtils.heightRatio(192f);

    private final LayoutInflater inflater;
    private final ArrayList<Object> items;

    public UpgradesAdapter(Context context, ArrayList<Object> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Any object that is neither an upgrade nor a divider is drawn as a space row of SPACE_HEIGHT.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = items.get(position);
        if (o instanceof ItemUpgrade) return 0;
        if (o instanceof DividerItem) return 1;
        return 2;
    }

    /**
     * The list never changes after it is built, so a position is a stable id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new UpgradeViewHolder(inflater.inflate(R.layout.activity_shop_upgrade_item, parent, false));
        }
        // Inflated with the parent but not attached, so the view has layout params whose height
        // can be set here.
        View view = inflater.inflate(R.layout.activity_common_recycler_space, parent, false);
        view.getLayoutParams().height = viewType == 1 ? DIVIDER_HEIGHT : SPACE_HEIGHT;
        return new ViewUtils.SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UpgradeViewHolder) {
            ((UpgradeViewHolder) holder).bind((ItemUpgrade) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class UpgradeViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView level;
        final TextView price;

        UpgradeViewHolder(View itemView) {
            super(itemView);
            // Upgrade rows get their height in the holder's constructor, which works because
            // onCreateViewHolder inflated the layout with the parent, giving it layout params.
            itemView.getLayoutParams().height = ITEM_HEIGHT;
            image = itemView.findViewById(R.id.upgrade_image);
            name = itemView.findViewById(R.id.upgrade_name);
            level = itemView.findViewById(R.id.upgrade_level);
            price = itemView.findViewById(R.id.upgrade_price);
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The item is looked up at the holder's current position on each tap, and a
                    // tap during removal or before a new layout, when the position is NO_POSITION,
                    // is dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        EventBus.getDefault().post(new UpgradesFragment.UpgradeOpenEvent((ItemUpgrade) items.get(position)));
                    }
                }
            });
        }

        void bind(ItemUpgrade upgrade) {
            image.setImageResource(upgrade.getImageResId());
            name.setText(upgrade.getNameResId());
            // Level 3 of 10 shows as "3/10".
            level.setText(upgrade.getLevel() + "/" + upgrade.getMaxLevel());
            // When isUpgradeable is false the price is blank, while the tint still follows
            // isPurchasable, which is a separate check.
            price.setText(upgrade.isUpgradeable() ? upgrade.getPrice() : "");
            ExerciseAdapter.tint(image, price, upgrade.isPurchasable());
        }
    }
}
