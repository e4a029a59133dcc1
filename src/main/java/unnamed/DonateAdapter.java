/*
 * Shows a donation shop in a RecyclerView: currency packs as narrow cells whose margins place them
 * in a left or right column, and one-time products as full-width centred cards, all sized from
 * screen-derived constants. The host supplies the mixed item list with setItems and a
 * PurchaseCallbacks with setListener. getItemViewType maps each item to a holder type, and binding
 * attaches a PurchaseClickListener to each buy button. A click hands the purchase to the host and
 * logs checkout and result analytics. On success it grants the item, then either passes the
 * Purchase to the host or marks the product bought and rebinds its row.
 */
package unnamed;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.galnotix.footballclicker.R;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

public class DonateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Card height comes from DisplayUtils.heightRatio, and the width keeps a fixed 2.375 ratio to
     * it, so a height of 200 px gives a 475 px wide card.
     */
    private static final int nonConsumableHeight = DisplayUtils.heightRatio(4.8f);
    private static final int nonConsumableWidth = (int) (nonConsumableHeight * 2.375f);
    /**
     * Splits the leftover screen width evenly, so a 475 px card on a 1080 px screen gets 302 px on
     * each side (integer division drops the half pixel).
     */
    private static final int nonConsumableMargin = (DisplayUtils.getScreenWidth() - nonConsumableWidth) / 2;
    private static final int currencyHeight = DisplayUtils.heightRatio(2.95f);
    /**
     * Currency cell width is 0.7 of its height, for example 120 px high gives 84 px wide.
     */
    private static final int currencyWidth = (int) (currencyHeight * 0.7f);
    /**
     * The gap between two currency cells is chosen so that two cells plus the gap are exactly as
     * wide as one product card; with 475 and 84 the gap is 307.
     */
    private static final int gridSpacing = nonConsumableWidth - (currencyWidth * 2);
    /**
     * Since 2 * currencyWidth + gridSpacing equals nonConsumableWidth, this works out to the same
     * value as nonConsumableMargin (302 in the example), so the currency pair lines up with the
     * product cards.
     */
    private static final int currencyMargin = (DisplayUtils.getScreenWidth() - ((currencyWidth * 2) + gridSpacing)) / 2;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Text sizing arrays built once per adapter with different arguments for each kind, and passed
     * to ViewUtils.setAutoSizeSizes on every bind.
     */
    private final int[] nonConsumableTextPadding;
    private final int[] currencyTextPadding;

    /**
     * Holds CurrencyDonateItem and ProductDonateItem entries. It is null until setItems is called,
     * and getItemCount then reports no rows.
     */
    private List<Object> items;
    /**
     * PurchaseClickListener calls this without a null check, so it must be set before any buy
     * button is tapped.
     */
    private PurchaseCallbacks listener;

    public DonateAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.nonConsumableTextPadding = ViewUtils.buildSizes(52, 4);
        this.currencyTextPadding = ViewUtils.buildSizes(45, 8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // The cases are the codes returned by getItemViewType. The inflated views have layout
        // params because inflate gets the parent with attachToRoot false, and the fixed sizes are
        // written into those params.
        switch (viewType) {
            case 0:
                View currencyView = inflater.inflate(R.layout.activity_donate_recycler_item_currency,
                        parent, false);

                RecyclerView.LayoutParams currencyParams = (RecyclerView.LayoutParams) currencyView.getLayoutParams();
                currencyParams.width = currencyWidth;
                currencyParams.height = currencyHeight;

                viewHolder = new CurrencyViewHolder(currencyView);
                break;
            case 1:
                View nonConsumableView = inflater.inflate(R.layout.activity_donate_recycler_item_non_consumable,
                        parent, false);

                RecyclerView.LayoutParams nonConsumableParams = (RecyclerView.LayoutParams) nonConsumableView.getLayoutParams();
                nonConsumableParams.width = nonConsumableWidth;
                nonConsumableParams.height = nonConsumableHeight;
                // Equal margins computed from the screen width centre the fixed-width card when
                // the list spans the screen.
                nonConsumableParams.rightMargin = nonConsumableMargin;
                nonConsumableParams.leftMargin = nonConsumableMargin;

                viewHolder = new NonConsumableViewHolder(nonConsumableView);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);

        // These codes must stay in step with the cases in onCreateViewHolder and onBindViewHolder.
        if (item instanceof CurrencyDonateItem) {
            return 0;
        } else if (item instanceof ProductDonateItem) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CurrencyViewHolder currencyViewHolder;
        NonConsumableViewHolder nonConsumableViewHolder;

        // Switches on the holder's own type, which RecyclerView set from getItemViewType for this
        // position, so the cast and getItem's inferred type agree.
        switch (holder.getItemViewType()) {
            case 0:
                currencyViewHolder = (CurrencyViewHolder) holder;

                CurrencyDonateItem currencyDonateItem = getItem(position);

                // Both margins are written on every bind because a recycled holder may carry the
                // other column's margins.
                GridLayoutManager.LayoutParams itemLayoutParams = (GridLayoutManager.LayoutParams) currencyViewHolder.itemView.getLayoutParams();

                // The item's level parity, not the adapter position, picks the column. An odd
                // level gets the outer margin on the left and none on the right. An even level
                // gets the outer margin on the right and half the gap on the left. With the
                // example numbers, that is 302/0 for an odd cell and 153/302 for an even one.
                if (currencyDonateItem.level % 2 != 0) {
                    itemLayoutParams.leftMargin = currencyMargin;
                    itemLayoutParams.rightMargin = 0;
                } else {
                    itemLayoutParams.rightMargin = currencyMargin;
                    itemLayoutParams.leftMargin = gridSpacing / 2;
                }

                currencyViewHolder.nameView.setText(currencyDonateItem.getTitleResId());
                ViewUtils.setAutoSizeSizes(currencyViewHolder.nameView, currencyTextPadding);

                currencyViewHolder.imageView.setImageResource(currencyDonateItem.getIconResId());

                // The pack size is shown as a plain number via String.valueOf.
                currencyViewHolder.amountView.setText(String.valueOf(currencyDonateItem.amount));
                currencyViewHolder.priceView.setText(currencyDonateItem.getPrice());

                // The listener captures the item and its position at bind time, and each rebind
                // replaces it.
                currencyViewHolder.purchaseButton.setOnClickListener(new PurchaseClickListener(currencyDonateItem, position));
                break;
            case 1:
                nonConsumableViewHolder = (NonConsumableViewHolder) holder;

                ProductDonateItem productDonateItem = getItem(position);

                nonConsumableViewHolder.nameView.setText(productDonateItem.getTitleResId());
                nonConsumableViewHolder.imageView.setImageResource(productDonateItem.getIconResId());
                nonConsumableViewHolder.descriptionView.setText(productDonateItem.getDescriptionResId());
                ViewUtils.setAutoSizeSizes(nonConsumableViewHolder.descriptionView, nonConsumableTextPadding);

                // INVISIBLE keeps the button's space in the card layout, while the purchased label
                // takes no space (GONE) until the product is bought.
                nonConsumableViewHolder.purchaseButton.setVisibility(productDonateItem.isPurchased() ? View.INVISIBLE : View.VISIBLE);
                nonConsumableViewHolder.purchasedView.setVisibility(productDonateItem.isPurchased() ? View.VISIBLE : View.GONE);

                // A bought product gets no new price text or click listener, and its invisible
                // button receives no taps.
                if (!productDonateItem.isPurchased()) {
                    nonConsumableViewHolder.priceView.setText(productDonateItem.getPrice());
                    nonConsumableViewHolder.purchaseButton.setOnClickListener(new PurchaseClickListener(productDonateItem, position));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the list reference without notifying observers, so the caller must trigger a refresh
     * after setting or changing it.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void setListener(PurchaseCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Unchecked cast whose type is inferred from the caller's assignment, so a mismatch throws
     * ClassCastException at that assignment.
     */
    private <T> T getItem(int location) {
        return (T) items.get(location);
    }

    /**
     * Looks up the currency cell's child views once per inflated view, so binding does not repeat
     * findViewById calls.
     */
    static class CurrencyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView amountView;
        ImageView imageView;
        ConstraintLayout purchaseButton;
        TextView priceView;

        CurrencyViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_name);
            amountView = (TextView) view.findViewById(R.id.currency_amount);
            imageView = (ImageView) view.findViewById(R.id.item_image);
            purchaseButton = (ConstraintLayout) view.findViewById(R.id.button_purchase);
            priceView = (TextView) view.findViewById(R.id.item_price);
        }
    }

    /**
     * Does the same for product cards, adding the description and the purchased label.
     */
    static class NonConsumableViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        RelativeLayout imageBox;
        ImageView imageView;
        TextView descriptionView;
        TextView purchasedView;
        ConstraintLayout purchaseButton;
        TextView priceView;

        NonConsumableViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_name);
            imageBox = (RelativeLayout) view.findViewById(R.id.item_image_box);
            imageView = (ImageView) view.findViewById(R.id.item_image);
            descriptionView = (TextView) view.findViewById(R.id.item_description);
            purchasedView = (TextView) view.findViewById(R.id.text_purchased);
            purchaseButton = (ConstraintLayout) view.findViewById(R.id.button_purchase);
            priceView = (TextView) view.findViewById(R.id.item_price);
        }
    }

    /**
     * Runs one purchase for the captured item. It is an inner class so it can reach the adapter's
     * listener, context and notifyItemChanged.
     */
    class PurchaseClickListener implements View.OnClickListener {

        private final DonateItem item;
        private final int position;

        PurchaseClickListener(DonateItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The host is told first, before the sound, the animation, analytics and the purchase
            // request.
            listener.onPurchaseStarted();

            SoundManager.getInstance().playSound(R.raw.button_click_3);
            AnimationChain.with(new AnimationPresets.BounceAnimation()).duration(200L).playOn(view);

            // Analytics failures are swallowed, for example Currency.getInstance rejecting an
            // unknown code, so they cannot stop the purchase.
            try {
                Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                        .putTotalPrice(new BigDecimal(item.getPriceValue()))
                        .putCurrency(Currency.getInstance(item.getCurrency()))
                        .putItemCount(1));
            } catch (Exception ignored) {
            }

            // The host's purchase call reports through this callback. On error only a failed
            // purchase is logged and nothing is granted.
            PurchaseCallback<Purchase> purchaseCallback = new PurchaseCallback<Purchase>() {

                @Override
                public void onSuccess(Purchase purchase) {
                    handlePurchase(purchase);
                }

                @Override
                public void onError(int code, Exception cause) {
                    logPurchase(false);
                }

                public void handlePurchase(Purchase purchase) {
                    SoundManager.getInstance().playSound(R.raw.cash);

                    logPurchase(true);

                    // Runs before either branch, so instant and one-time items both receive their
                    // grant once per successful callback.
                    item.grant();

                    // Instant items are handed to the host as the Purchase. Others are flagged as
                    // purchased and their row is rebound, which hides the buy button and shows the
                    // purchased label.
                    if (item.isInstant()) {
                        listener.onPurchased(purchase);
                    } else {
                        item.setPurchased(true);

                        notifyItemChanged(position);
                    }
                }
            };

            //actual purchase
            listener.purchase("inapp", item.getProductId(), null, purchaseCallback);

            // Called right after the purchase request so the next return from the background shows
            // no interstitial and does not advance ForegroundTracker's ad counter.
            ForegroundTracker.getInstance(context).suppressNextAd();
        }

        /**
         * Logs the outcome once per callback and swallows analytics errors, just like the checkout
         * log.
         */
        private void logPurchase(boolean success) {
            try {
                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemPrice(BigDecimal.valueOf(item.getPriceValue()))
                        .putCurrency(Currency.getInstance(item.getCurrency()))
                        .putItemId(item.getProductId())
                        .putSuccess(success));
            } catch (Exception ignored) {
            }
        }
    }
}
