/*
 * Lists languages in a RecyclerView as tiles whose title and icon are looked up by resource name,
 * and marks the tile LanguageManager reports as current. Tapping another tile, at least 350 ms
 * after the last accepted tap, shrinks it, and the runAfter runnable then grows it back, rebinds
 * the old current tile, switches the language through LanguageManager and calls the listener.
 * Which tile is active is not stored in the adapter; every bind and every tap asks
 * LanguageManager.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.footballclicker.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter
{
    private static final int ITEM_HEIGHT = DisplayUtils.heightRatio(12.8f);
    /**
     * Width is height times 2.2, truncated to int.
     */
    private static final int ITEM_WIDTH = (int) (ITEM_HEIGHT*2.2f);

    private final Resources resources;
    private final LayoutInflater inflater;
    private final List<LanguageManager.Language> languages;

    /**
     * Static, so the 350 ms window is shared by every LanguageAdapter instance, not just this one.
     */
    private static long lastClickTime = 0;
    private OnLanguageChangedListener listener;

    public LanguageAdapter(Context context, List<LanguageManager.Language> languages)
    {
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
        this.languages = languages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindLanguage((LanguageViewHolder) holder, position);
    }

    /**
     * viewType is ignored because every row is a language tile.
     */
    public LanguageViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.fragment_settings_language_change_recycler_item, parent, false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.width = ITEM_WIDTH;
        params.height = ITEM_HEIGHT;
        return new LanguageViewHolder(view);
    }

    public void bindLanguage(final LanguageViewHolder holder, int position)
    {
        final LanguageManager.Language language = getLanguage(position);
        // A compareTo result of zero is how this adapter matches the current language, both here
        // and in the click handler.
        final boolean isActive = LanguageManager.getInstance().getCurrentLanguage().compareTo(language) == 0;

        // Each language needs a string named activity_settings_lang_<language> and a drawable
        // named activity_settings_lang_icon_<language> in AppConstants.PACKAGE_NAME. getIdentifier
        // returns 0 when no such resource exists.
        holder.langTitle.setText(resources.getIdentifier("activity_settings_lang_"
                + language.toString(), "string", AppConstants.PACKAGE_NAME));
        holder.langIcon.setImageResource(resources.getIdentifier("activity_settings_lang_icon_"
                + language.toString(), "drawable", AppConstants.PACKAGE_NAME));
        holder.mainLayout.setBackgroundResource(isActive
                ? R.drawable.activity_settings_fragment_lang_active
                : R.drawable.activity_settings_fragment_lang);

        // Installed on each bind, with this tile's language and holder captured.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // If the language is already selected, return instantly
                if(LanguageManager.getInstance().getCurrentLanguage().compareTo(language) == 0)
                {
                    return;
                }

                // The sound plays before the time check, so a rejected quick second tap still
                // clicks.
                SoundManager.getInstance().playSound(R.raw.button_click_3);

                long clickTime = System.currentTimeMillis();
                // Taps at 1000 and 1200 ms: the second comes 200 ms later and is dropped, and
                // lastClickTime stays 1000. A tap at 1400 ms is 400 ms later and passes.
                if(clickTime - lastClickTime < 350)
                {
                    return;
                }
                lastClickTime = clickTime;

                AnimationChain.with(new AnimationPresets.ShrinkAnimation())
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .duration(75)
                        .runAfter(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                AnimationChain.with(new AnimationPresets.GrowAnimation())
                                        .interpolate(new AccelerateDecelerateInterpolator())
                                        .duration(75)
                                        .playOn(v);

                                // The old tile's index is taken before setLanguage, while
                                // LanguageManager still returns the old language.
                                // notifyItemChanged only schedules a rebind, and that rebind then
                                // sees the new language and draws the old tile inactive.
                                int index = indexOf(LanguageManager.getInstance().getCurrentLanguage());
                                notifyItemChanged(index);
                                LanguageManager.getInstance().setLanguage(language);
                                // The tapped tile is updated directly rather than waiting for a
                                // rebind.
                                holder.mainLayout.setBackgroundResource(
                                        R.drawable.activity_settings_fragment_lang_active);

                                listener.onLanguageChanged();
                            }
                        }, 75)
                        .playOn(v);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return languages.size();
    }

    private LanguageManager.Language getLanguage(int position)
    {
        return languages.get(position);
    }

    /**
     * A linear scan with equals that returns the first match, or -1 if none matches.
     */
    private int indexOf(LanguageManager.Language language)
    {
        for(int i = 0; i < languages.size(); i++)
        {
            if(languages.get(i).equals(language))
            {
                return i;
            }
        }

        return -1;
    }

    public void setOnLanguageChangedListener(OnLanguageChangedListener listener)
    {
        this.listener = listener;
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder
    {
        private ConstraintLayout mainLayout;
        private ImageView langIcon;
        private TextView langTitle;

        LanguageViewHolder(View itemView)
        {
            super(itemView);
            mainLayout = (ConstraintLayout) itemView.findViewById(R.id.main_layout);
            langIcon = (ImageView) itemView.findViewById(R.id.lang_icon);
            langTitle = (TextView) itemView.findViewById(R.id.lang_title);
        }
    }

    public interface OnLanguageChangedListener
    {
        void onLanguageChanged();
    }
}
