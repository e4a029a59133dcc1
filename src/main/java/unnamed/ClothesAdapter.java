/*
 * Shows a clothes shop list in a RecyclerView, mixing a header, category titles, spacer rows and
 * item slots in one List<Object>. getItemViewType maps each entry's class, and for ItemClothes its
 * position 0, 1 or 2, to a view type 0 to 5. onCreateViewHolder sizes each view from screen-based
 * constants, and onBindViewHolder fills category text and clothes slots. A tap on a slot plays a
 * shrink and grow and posts an OpenInfoEvent on EventBus. A long press on an available item posts
 * a SelectionEvent asking for the opposite selection. Neither the list nor any item is changed
 * here.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.shop.clothes.ClothesFragment;
import com.galnotix.footballclicker.ui.activities.shop.clothes.ItemClothes;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClothesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Read once when the class loads, so every size below is fixed from then on; a later change in
     * screen width does not reach this adapter.
     */
    private final static int screenWidth = DisplayUtils.getScreenWidth();

    private static final int HEADER_HEIGHT = DisplayUtils.heightRatio(10.97f);

    /**
     * Category rows keep a fixed shape: width is height times 5.82, truncated to int, and the
     * margin centres the row. For example, screenWidth 1080 and CATEGORY_WIDTH 680 give 200 px on
     * each side.
     */
    private static final int CATEGORY_HEIGHT = DisplayUtils.heightRatio(11.29f);
    private static final int CATEGORY_WIDTH = (int) (CATEGORY_HEIGHT*5.82);
    private static final int CATEGORY_MARGIN = (screenWidth - CATEGORY_WIDTH)/2;

    private static final int SPACE_HEIGHT = DisplayUtils.heightRatio(38.4f);

    /**
     * Item slots share one height; the outer slots are 0.98 and the middle slot 0.85 of it,
     * truncated. ITEM_SIDE_MARGIN goes only on the outer edge of the left and right slots, so a
     * left, middle, right group is centred. With ITEM_HEIGHT 200 the widths are 196, 170 and 196,
     * which total 562, and a 1080 px screen leaves 259 px on each side.
     */
    private static final int ITEM_HEIGHT = DisplayUtils.heightRatio(5.48f);
    private static final int ITEM_SIDE_WIDTH = (int) (ITEM_HEIGHT*0.98);
    /**
     * Public, unlike the other sizes, so code outside this adapter can read it.
     */
    public static final int ITEM_MIDDLE_WIDTH = (int) (ITEM_HEIGHT*0.85);
    private static final int ITEM_SIDE_MARGIN = (screenWidth - (2*ITEM_SIDE_WIDTH + ITEM_MIDDLE_WIDTH))/2;

    private final LayoutInflater inflater;
    private final Resources resources;
    /**
     * Holds HeaderItem, CategoryItem, SpaceItem and ItemClothes entries; the class of each entry
     * decides its view type.
     */
    private final List<Object> items;

    /**
     * Belongs to the adapter, not to a holder, so one pending tap blocks taps on every clothes
     * slot until the runAfter runnable clears it.
     */
    private boolean clickLocked;

    /**
     * Built once here and passed to ViewUtils.setAutoSizeSizes on every price bind.
     */
    private final int[] priceTextSizes;

    public ClothesAdapter(Context context, List<Object> items)
    {
        inflater = LayoutInflater.from(context);
        this.items = items;
        resources = context.getResources();

        priceTextSizes = ViewUtils.buildSizes(50, 5);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Only view types 0 to 5, the ones getItemViewType gives for known entries, build a
        // holder.
        RecyclerView.ViewHolder holder = null;

        switch(viewType)
        {
            case 0:
            {
                View view = inflater.inflate(R.layout.activity_shop_clothes_header, parent, false);
                // The view already carries RecyclerView.LayoutParams because parent is passed to
                // inflate with attachToRoot false; the size is then overwritten in place.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.width = screenWidth;
                params.height = HEADER_HEIGHT;
                // Header and space rows bind nothing, so a plain holder is enough for them.
                holder = new ViewUtils.SimpleViewHolder(view);
                break;
            }

            case 1:
            {
                View view = inflater.inflate(R.layout.activity_shop_clothes_category, parent, false);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.width = CATEGORY_WIDTH;
                params.height = CATEGORY_HEIGHT;
                // Equal margins on both sides centre the category row, as worked out at
                // CATEGORY_MARGIN.
                params.leftMargin = CATEGORY_MARGIN;
                params.rightMargin = CATEGORY_MARGIN;
                holder = new CategoryViewHolder(view);
                break;
            }

            case 2:
            {
                View view = inflater.inflate(R.layout.activity_common_recycler_space, parent, false);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.width = screenWidth;
                params.height = SPACE_HEIGHT;
                holder = new ViewUtils.SimpleViewHolder(view);
                break;
            }

            case 3:
            {
                // Left slot: the outer margin is on the left only, and rightMargin is zeroed so
                // the slot sits against the middle one.
                View view = inflater.inflate(R.layout.activity_shop_clothes_item_left, parent, false);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.width = ITEM_SIDE_WIDTH;
                params.height = ITEM_HEIGHT;
                params.leftMargin = ITEM_SIDE_MARGIN;
                params.rightMargin = 0;
                holder = new ClothesViewHolder(view);
                break;
            }

            case 4:
            {
                // Middle slot: no margins are set here, so it keeps whatever the layout file
                // gives.
                View view = inflater.inflate(R.layout.activity_shop_clothes_item_middle, parent, false);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.width = ITEM_MIDDLE_WIDTH;
                params.height = ITEM_HEIGHT;
                holder = new ClothesViewHolder(view);
                break;
            }

            case 5:
            {
                // Right slot mirrors the left one, with the outer margin on the right and
                // leftMargin zeroed.
                View view = inflater.inflate(R.layout.activity_shop_clothes_item_right, parent, false);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.width = ITEM_SIDE_WIDTH;
                params.height = ITEM_HEIGHT;
                params.rightMargin = ITEM_SIDE_MARGIN;
                params.leftMargin = 0;
                holder = new ClothesViewHolder(view);
                break;
            }
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position)
    {
        Object o = items.get(position);
        if(o instanceof HeaderItem)
        {
            return 0;
        }
        else if(o instanceof CategoryItem)
        {
            return 1;
        }
        else if(o instanceof SpaceItem)
        {
            return 2;
        }
        else if(o instanceof ItemClothes)
        {
            // ItemClothes.position picks the slot: 0 is left (3), 1 is middle (4) and 2 is right
            // (5). Any other position falls through to -1, as does an entry of any other class.
            switch(((ItemClothes)o).position)
            {
                case 0:
                    return 3;
                case 1:
                    return 4;
                case 2:
                    return 5;
            }
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {
        // The switch uses the holder's type, which matches the entry because RecyclerView binds
        // each holder only to entries of the type it was created for. Types 0 and 2 have nothing
        // to bind.
        final int viewType = viewHolder.getItemViewType();
        switch(viewType)
        {
            case 1:
            {
                CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
                // getItem casts to the declared type, here CategoryItem.
                CategoryItem item = getItem(position);
                holder.categoryText.setText(item.textResId);
                break;
            }

            case 3:
            case 4:
            case 5:
            {
                final ClothesViewHolder holder = (ClothesViewHolder) viewHolder;
                ItemClothes item = getItem(position);
                // Each property below is set in every branch because holders are recycled; a
                // branch that skipped one would leave the previous item's look behind.
                holder.clothesImage.setImageResource(item.getIconResId());

                // A getClothesData().getType() of 1 crops the icon to fill the view; any other
                // type fits the whole icon inside it.
                if(item.getClothesData().getType() == 1)
                {
                    holder.clothesImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                else
                {
                    holder.clothesImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                if(!item.isAvailable())
                {
                    // MULTIPLY by 100/255 on each channel dims an unavailable item to about 39% of
                    // its brightness. clearColorFilter undoes this when the holder is reused for
                    // an available item.
                    holder.clothesImage.setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
                }
                else
                {
                    holder.clothesImage.clearColorFilter();
                }

                // An available item shows the purchased label with no currency icon, even when
                // isDonateOnly. Only unavailable items show a price.
                if(item.isAvailable())
                {
                    // The icon is cleared so that a recycled holder does not keep a coin or donate
                    // icon next to the purchased label.
                    holder.currencyIcon.setImageDrawable(null);
                    holder.priceText.setText(R.string.activity_shop_clothes_purchased);
                    holder.priceText.setTextColor(0xffffffff);
                }
                else if(item.isDonateOnly())
                {
                    // isDonateOnly items use getDonatePrice and the premium colour; the rest use
                    // getPrice with the coin icon.
                    holder.priceText.setText(item.getDonatePrice());
                    holder.currencyIcon.setImageResource(R.drawable.donate_ball);
                    holder.priceText.setTextColor(resources.getColor(R.color.premium));
                }
                else
                {
                    holder.priceText.setText(item.getPrice());
                    holder.currencyIcon.setImageResource(R.drawable.activity_shop_clothes_coin);
                    holder.priceText.setTextColor(0xffffffff);
                }

                // Runs on every bind, whichever text was chosen above, always with the same size
                // array.
                ViewUtils.setAutoSizeSizes(holder.priceText, priceTextSizes);

                // The indicator follows isSelected on each bind.
                holder.clothesIndicator.setImageResource(
                        item.isSelected() ? R.drawable.activity_shop_clothes_indicator_on
                                : R.drawable.activity_shop_clothes_indicator_off);

                // The background depends on both the slot and isDonateOnly, whatever the availability.
                int background = 0;
                // Only types 3, 4 and 5 reach this block, so one case always replaces the initial
                // 0.
                switch(viewType)
                {
                    case 3:
                    {
                        background = item.isDonateOnly() ? R.drawable.activity_shop_clothes_item_left_background_premium
                                : R.drawable.activity_shop_clothes_item_left_background;
                        break;
                    }

                    case 4:
                    {
                        background = item.isDonateOnly() ? R.drawable.activity_shop_clothes_item_middle_background_premium
                                : R.drawable.activity_shop_clothes_item_middle_background;
                        break;
                    }

                    case 5:
                    {
                        background = item.isDonateOnly() ? R.drawable.activity_shop_clothes_item_right_background_premium
                                : R.drawable.activity_shop_clothes_item_right_background;
                        break;
                    }
                }

                holder.shelfLayout.setBackgroundResource(background);
                break;
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Unchecked cast: T comes from the caller's assignment, so a mismatched entry throws
     * ClassCastException where the result is assigned, not here.
     */
    private <T> T getItem(int position)
    {
        return (T) items.get(position);
    }

    /**
     * Static because it touches no adapter state.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView categoryText;

        CategoryViewHolder(View itemView)
        {
            super(itemView);
            categoryText = itemView.findViewById(R.id.category_name);
        }
    }

    /**
     * Not static: its listeners read and write the adapter's clickLocked and call getItem.
     */
    class ClothesViewHolder extends RecyclerView.ViewHolder
    {
        ConstraintLayout shelfLayout;
        ImageView clothesImage;
        ImageView clothesIndicator;
        ImageView currencyIcon;
        TextView priceText;

        ClothesViewHolder(final View itemView)
        {
            super(itemView);
            shelfLayout = itemView.findViewById(R.id.shelf_layout);
            clothesImage = itemView.findViewById(R.id.clothes_image);
            clothesIndicator = itemView.findViewById(R.id.clothes_indicator);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            priceText = itemView.findViewById(R.id.clothes_price);

            // Listeners are set once, when the holder is created, and find the item through
            // getAdapterPosition at tap time, so they still act on the right entry after the
            // holder is rebound.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // Ignore clicks until the lock is released
                    if(clickLocked)
                    {
                        return;
                    }
                    // Set before the animation starts so that a second tap during it returns at
                    // the check above.
                    clickLocked = true;
                    SoundManager.getInstance().playSound(R.raw.button_click_3);
                    final ItemClothes clickedItem = getItem(getAdapterPosition());

                    // Shrinks over 60 ms, then the listener grows the view back over another 60
                    // ms; the runnable given to runAfter with 500 is the only place that releases
                    // clickLocked.
                    AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .duration(60)
                            .runAfter(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    clickLocked = false;
                                }
                            }, 500)
                            .withListener(new AnimatorListenerAdapter()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    AnimationChain.with(new AnimationPresets.GrowAnimation())
                                            .interpolate(new AccelerateDecelerateInterpolator())
                                            .duration(60)
                                            .playOn(itemView);

                                    // The item was looked up when the tap happened, so a list
                                    // change during the shrink opens the tapped item.
                                    EventBus.getDefault().post(new ClothesFragment.OpenInfoEvent(clickedItem));
                                }
                            })
                            .playOn(itemView);
                }
            });

            // Long presses ignore clickLocked and act only on available items.
            itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(final View v)
                {
                    final ItemClothes clickedItem = getItem(getAdapterPosition());
                    // An unavailable item returns false and leaves the long press unhandled, so
                    // Android delivers the normal click on release, which opens that item's info.
                    if(clickedItem.isAvailable())
                    {
                        // A selected item plays clothes_dressing_2 and an unselected item plays
                        // clothes_dressing_1.
                        SoundManager.getInstance().playSound(
                                clickedItem.isSelected() ? R.raw.clothes_dressing_2 : R.raw.clothes_dressing_1);
                        AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .duration(60)
                                .withListener(new AnimatorListenerAdapter()
                                {
                                    @Override
                                    public void onAnimationEnd(Animator animation)
                                    {
                                        AnimationChain.with(new AnimationPresets.GrowAnimation())
                                                .interpolate(new AccelerateDecelerateInterpolator())
                                                .duration(60)
                                                .playOn(itemView);

                                        // isSelected is read again when the shrink ends, not at
                                        // the press; the adapter does not flip it itself and only
                                        // posts the wanted state.
                                        EventBus.getDefault().post(new ClothesFragment.SelectionEvent(clickedItem, !clickedItem.isSelected()));
                                    }
                                })
                                .playOn(itemView);

                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
