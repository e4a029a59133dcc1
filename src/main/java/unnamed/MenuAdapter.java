/*
 * Renders menu buttons from a list of string keys. Each key names its title string and icon
 * drawable by naming convention, and these are looked up by name at bind time. Every button has a
 * fixed size derived from the screen height, and some positions get other backgrounds. Clicks are
 * passed, with their adapter position, to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotix.footballclicker.R;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter {
    /**
     * Static and derived from screen height; width is 1.35 times height.
     */
    private static final int itemHeight = DisplayUtils.heightRatio(7.5f);
    private static final int itemWidth = (int) (itemHeight * 1.35f);
    private final Resources resources;
    private final ArrayList<String> items;
    private final LayoutInflater inflater;
    private OnMenuItemClickListener listener;

    public MenuAdapter(final Context context, final ArrayList<String> items) {
        resources = context.getResources();
        inflater = LayoutInflater.from(context);

        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindMenuItem((MenuItemHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MenuItemHolder createItemHolder(final ViewGroup parent, final int viewType) {
        final View itemView = inflater.inflate(R.layout.fragment_game_menu_recycler_item, parent, false);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;

        return new MenuItemHolder(itemView);
    }

    public void bindMenuItem(final MenuItemHolder holder, final int position) {
        // Grouped in pairs: positions 2–3 use button_2 and 4–5 use button_3; other positions are
        // not changed here.
        switch (position / 2) {
            case 1:
                holder.mainLayout.setBackgroundResource(R.drawable.activity_game_fragment_menu_button_2);
                break;
            case 2:
                holder.mainLayout.setBackgroundResource(R.drawable.activity_game_fragment_menu_button_3);
                break;
        }

        final String key = getItemKey(position);

        // getIdentifier returns 0 when no resource has that name.
        final int textId = resources.getIdentifier("fragment_game_menu_" + key, "string", AppConstants.PACKAGE_NAME);
        holder.title.setText(textId);

        final int iconId;
        // The language entry shows the icon for the current language at 0.8 scale.
        if (key.equals("language")) {
            iconId = resources.getIdentifier("activity_settings_lang_icon_"
                            + LanguageManager.getInstance().getCurrentLanguage().toString(), "drawable", AppConstants.PACKAGE_NAME);
            holder.icon.setScaleX(0.8f);
            holder.icon.setScaleY(0.8f);
        } else {
            iconId = resources.getIdentifier("activity_game_fragment_menu_icon_" + key, "drawable", AppConstants.PACKAGE_NAME);
            // Reset to full scale so a recycled holder that showed the language icon does not keep
            // 0.8.
            holder.icon.setScaleX(1f);
            holder.icon.setScaleY(1f);
        }
        holder.icon.setImageResource(iconId);
    }

    public void setOnItemClickListener(final OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    private String getItemKey(final int index) {
        return items.get(index);
    }

    class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView title;
        private ConstraintLayout mainLayout;

        MenuItemHolder(final View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.main_layout);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while layout is pending, and
            // it is passed on as is.
            if (listener != null) listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View view, int position);
    }
}
