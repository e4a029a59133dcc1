/*
 * Turns a mixed list of row objects into RecyclerView rows: getItemViewType maps each object's
 * class to a number, onCreateViewHolder inflates a layout with a fixed height for that number, and
 * onBindViewHolder fills in exercise rows, the text of the three marker rows and the flip of
 * spacer rows. The list is held by reference, and click handlers look it up at the moment of the
 * tap. The static tint method is shared with UpgradesAdapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.shop.exercises.ItemExercise;

import java.util.List;

/**
 * Exercise shop grid: exercise rows, the level headers, the spacer and divider rows between them,
 * the locked and complete markers and the native ad row. Exercises are darkened while the player
 * cannot afford their next level.
 */
public class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These heights are worked out once, when the class loads, and each is set on every row of its
     * kind as the row is created.
     */
    private static final int ITEM_HEIGHT = DisplayUtils.heightRatio(6.5f);
    private static final int EDGE_HEIGHT = DisplayUtils.heightRatio(96f);
    private static final int SPACER_HEIGHT = DisplayUtils.heightRatio(38.4f);
    private static final int MARKER_HEIGHT = DisplayUtils.heightRatio(12f);
    private static final int AD_HEIGHT = DisplayUtils.heightRatio(8f);

    private final LayoutInflater inflater;
    private final List<Object> items;
    private final boolean noAds;
    private final ExerciseClickListener listener;

    public ExerciseAdapter(Context context, List<Object> items, boolean noAds, ExerciseClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.noAds = noAds;
        this.listener = listener;
    }

    /**
     * Types 1 to 3 share a holder and layout and are told apart only when bound; an object of any
     * other class gives -1, which onCreateViewHolder handles in its default branch along with ad
     * rows.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = items.get(position);
        if (o instanceof ItemExercise) return 0;
        if (o instanceof LevelHeaderItem) return 1;
        if (o instanceof LockedLevelItem) return 2;
        if (o instanceof LevelCompleteItem) return 3;
        if (o instanceof EdgeSpacerItem) return 4;
        if (o instanceof SpacerItem) return 5;
        if (o instanceof DividerItem) return 6;
        if (o instanceof NativeAdItem) return 7;
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ExerciseViewHolder(inflate(R.layout.activity_shop_exercise_item, parent, ITEM_HEIGHT));
            case 1:
            case 2:
            case 3:
                return new TextViewHolder(inflate(R.layout.activity_shop_exercise_marker, parent, MARKER_HEIGHT));
            case 4:
                return new ViewUtils.SimpleViewHolder(inflate(R.layout.activity_common_recycler_space, parent, EDGE_HEIGHT));
            case 5:
                return new ViewUtils.SimpleViewHolder(inflate(R.layout.activity_common_recycler_space, parent, SPACER_HEIGHT));
            case 6:
                // Divider rows take ITEM_HEIGHT, the same height as an exercise row.
                return new ViewUtils.SimpleViewHolder(inflate(R.layout.activity_common_recycler_space, parent, ITEM_HEIGHT));
            default:
                // With no ads the row stays empty and takes no room.
                return new ViewUtils.SimpleViewHolder(inflate(R.layout.activity_common_recycler_space, parent, noAds ? 0 : AD_HEIGHT));
        }
    }

    /**
     * Inflating with the parent but not attaching gives the view layout params of the parent's
     * type, so getLayoutParams is not null and the height can be set before the view is returned.
     */
    private View inflate(int layout, ViewGroup parent, int height) {
        View view = inflater.inflate(layout, parent, false);
        view.getLayoutParams().height = height;
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Holders other than these two, and rows that are not spacers, get nothing bound, so edge,
        // divider and ad rows show only their fixed height.
        if (holder instanceof ExerciseViewHolder) {
            ((ExerciseViewHolder) holder).bind((ItemExercise) item);
        } else if (holder instanceof TextViewHolder) {
            TextView text = ((TextViewHolder) holder).text;
            if (item instanceof LevelHeaderItem) {
                text.setText(text.getResources().getString(R.string.activity_shop_exercises_level, ((LevelHeaderItem) item).level));
            } else if (item instanceof LockedLevelItem) {
                text.setText(R.string.activity_shop_exercises_locked);
            } else {
                text.setText(R.string.activity_shop_exercises_complete);
            }
        } else if (item instanceof SpacerItem) {
            // The scale is set both ways because holders are reused: a view flipped to -1 for one
            // spacer must be set back to 1 for the next.
            holder.itemView.setScaleX(((SpacerItem) item).mirrored ? -1f : 1f);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Darkens a row's image and price while it cannot be afforded; a recycled row is cleared again.
     */
    static void tint(ImageView image, TextView price, boolean affordable) {
        if (affordable) {
            image.clearColorFilter();
            price.setTextColor(Color.WHITE);
        } else {
            // Multiplying by grey 100 scales each colour channel to 100/255 of its value, so a
            // white pixel (255, 255, 255) becomes (100, 100, 100).
            image.setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
            price.setTextColor(Color.GRAY);
        }
    }

    /**
     * Holder for the level header, locked and complete rows, which share one layout with a single
     * text view.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    class ExerciseViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView upgradedMark;
        final TextView name;
        final TextView level;
        final TextView income;
        final TextView price;

        ExerciseViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.exercise_image);
            upgradedMark = itemView.findViewById(R.id.exercise_upgraded);
            name = itemView.findViewById(R.id.exercise_name);
            level = itemView.findViewById(R.id.exercise_level);
            income = itemView.findViewById(R.id.exercise_income);
            price = itemView.findViewById(R.id.exercise_price);
            // The debouncing listener drops clicks that come before its re-enable step runs on the
            // main thread, so a quick double tap gives one call.
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The item is read at the holder's current position on each tap rather than
                    // kept from bind, so a reused holder reports what it shows now; NO_POSITION
                    // comes back while the row is being removed or the data has changed without a
                    // new layout, and the tap is then dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onExerciseClicked((ItemExercise) items.get(position));
                    }
                }
            });
        }

        void bind(ItemExercise exercise) {
            image.setImageResource(exercise.getImageResId());
            image.setScaleX(exercise.mirrored ? -1f : 1f);
            name.setText(exercise.getNameResId());
            // Converted to a String because setText with an int would treat it as a resource id.
            level.setText(String.valueOf(exercise.getExercise().getLevel()));
            income.setText(exercise.getIncomeSummary());
            price.setText(exercise.getPrice());
            // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift.
            upgradedMark.setVisibility(exercise.isUpgraded() ? View.VISIBLE : View.INVISIBLE);
            tint(image, price, exercise.canAfford());
            // A changed row pulses once.
            if (exercise.highlighted) {
                // The flag is cleared before the animation starts, so a later rebind of the same
                // item does not pulse again; the pulse grows to 1.08 over 150 ms and shrinks back
                // to 1 over another 150 ms.
                exercise.highlighted = false;
                itemView.animate().scaleX(1.08f).scaleY(1.08f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        itemView.animate().scaleX(1f).scaleY(1f).setDuration(150);
                    }
                });
            }
        }
    }
}
