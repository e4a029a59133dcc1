/*
 * Shows country tiles in a RecyclerView with one view type, each with a flag, a team name and a
 * background that marks the selected tile. The selection is kept in two places that must agree:
 * selectedPosition and each CountryItem's selected flag, which bindCountry reads. Tapping an
 * unselected tile is time-checked and animated. When the shrink ends, both places move, the old
 * tile is rebound and the country code goes to the optional listener. selectCountry moves both
 * with no sound, animation or listener call.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.footballclicker.R;
import com.galnotix.footballclicker.ui.activities.introduction.IntroductionActivity;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter
{
    private static final int COUNTRY_HEIGHT = DisplayUtils.heightRatio(12.8f);
    /**
     * Width is height times 1.33, truncated to int.
     */
    private static final int COUNTRY_WIDTH = (int) (COUNTRY_HEIGHT * 1.33);

    private final LayoutInflater inflater;
    private final List<IntroductionActivity.CountryItem> countries;
    private final int[] labelSpacing;
    private final OnCountrySelectedListener listener;

    /**
     * -1 means nothing is selected; otherwise it is the index whose CountryItem.selected is true.
     */
    private int selectedPosition = -1;

    /**
     * Kept per adapter instance; it holds the time of the last tap that passed the 350 ms check.
     */
    private long lastClickTime = 0;

    public CountryAdapter(Context context, ArrayList<IntroductionActivity.CountryItem> countries,
            OnCountrySelectedListener listener)
    {
        inflater = LayoutInflater.from(context);
        this.countries = countries;
        this.listener = listener;

        // Built once and reused on every bind of the name label.
        labelSpacing = ViewUtils.buildSizes(52, 20);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createCountryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindCountry((CountryViewHolder) holder, position);
    }

    /**
     * Called by onCreateViewHolder; viewType is ignored because every row is a country tile.
     */
    public CountryViewHolder createCountryHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.activity_introduction_recycler_country, parent, false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.width = COUNTRY_WIDTH;
        params.height = COUNTRY_HEIGHT;
        return new CountryViewHolder(view);
    }

    /**
     * Replaces the click listener on every bind, so the captured country always matches the entry
     * just bound.
     */
    public void bindCountry(final CountryViewHolder holder, int position)
    {
        final IntroductionActivity.CountryItem country = getCountry(position);

        holder.flagImage.setImageResource(country.flagResId);
        holder.nameText.setText(country.teamNameResId);
        ViewUtils.setAutoSizeSizes(holder.nameText, labelSpacing);

        // The background comes from country.selected, not from selectedPosition, so the flag must
        // be kept in step with it.
        holder.mainLayout.setBackgroundResource(country.selected
                ? R.drawable.activity_introduction_item_country_background_active
                : R.drawable.activity_introduction_item_country_background);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // If the country is already selected, return instantly
                if(selectedPosition == holder.getAdapterPosition())
                {
                    return;
                }

                // The sound plays before the time check, so a tap rejected by that check still
                // clicks.
                SoundManager.getInstance().playSound(R.raw.button_click_3);

                long clickTime = System.currentTimeMillis();
                // Taps at 1000 and 1200 ms: the second comes 200 ms later, so it is dropped and
                // lastClickTime stays 1000. A third tap at 1400 ms is 400 ms after the stored time
                // and goes through.
                if(clickTime - lastClickTime < 350)
                {
                    return;
                }
                lastClickTime = clickTime;

                AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .duration(75)
                        .withListener(new AnimatorListenerAdapter()
                        {
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                AnimationChain.with(new AnimationPresets.GrowAnimation())
                                        .interpolate(new AccelerateDecelerateInterpolator())
                                        .duration(75)
                                        .playOn(v);

                                // Runs at the end of the shrink, not at the tap. The old tile's
                                // flag is cleared and the tile rebound so it loses its active
                                // background.
                                if(selectedPosition != -1)
                                {
                                    getCountry(selectedPosition).selected = false;
                                    notifyItemChanged(selectedPosition);
                                }

                                // The position is read again after the animation rather than kept
                                // from the tap.
                                selectedPosition = holder.getAdapterPosition();
                                country.selected = true;
                                // Set directly instead of through notifyItemChanged;
                                // country.selected, set just above, gives the same background on
                                // any later bind.
                                holder.mainLayout.setBackgroundResource(
                                        R.drawable.activity_introduction_item_country_background_active);

                                // The listener comes from the constructor and may be null.
                                if(listener != null)
                                {
                                    listener.onCountrySelected(country.countryCode);
                                }
                            }
                        })
                        .playOn(v);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return countries.size();
    }

    /**
     * Moves the selection without sound, time check, animation or listener call.
     */
    public void selectCountry(int position)
    {
        // Clears the old tile the same way as the tap path. position must be a valid index, or
        // getCountry throws IndexOutOfBoundsException.
        if(selectedPosition != -1)
        {
            getCountry(selectedPosition).selected = false;
            notifyItemChanged(selectedPosition);
        }

        selectedPosition = position;
        getCountry(position).selected = true;
        // Unlike the tap path, the new tile is redrawn through notifyItemChanged.
        notifyItemChanged(position);
    }

    private IntroductionActivity.CountryItem getCountry(int position)
    {
        return countries.get(position);
    }

    /**
     * Static; the fields are filled once per inflated tile.
     */
    static class CountryViewHolder extends RecyclerView.ViewHolder
    {
        private ConstraintLayout mainLayout;
        private ImageView flagImage;
        private TextView nameText;

        CountryViewHolder(View itemView)
        {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.main_layout);
            flagImage = itemView.findViewById(R.id.country_flag);
            nameText = itemView.findViewById(R.id.country_name);
        }
    }

    /**
     * Gets the countryCode of the newly selected tile, only after the shrink animation ends.
     */
    public interface OnCountrySelectedListener
    {
        void onCountrySelected(String countryCode);
    }
}
