/*
 * Starts each scale animation after the wrapped adapter has bound the row, and remembers only the
 * last animated position, so rows bound again at or above that position show at full size with no
 * animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for recyclerview-animators 2.x's ScaleInAnimationAdapter (with its base
 * AnimationAdapter; the tree's AnimationAdapter, AnimatedAdapter and ScaleAnimatedAdapter are the
 * same wrapper): wraps an adapter, forwards every call to it, and scales each row from the given
 * scale to full size as it is bound (with setFirstOnly(true), only rows below the furthest one
 * bound so far).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ScaleInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final long DURATION = 300;

    private final RecyclerView.Adapter adapter;
    private final float from;
    private boolean firstOnly = true;
    private int lastPosition = -1;

    public ScaleInAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, float from) {
        this.adapter = adapter;
        this.from = from;
        setHasStableIds(adapter.hasStableIds());
    }

    public void setFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        adapter.onBindViewHolder(holder, position, payloads);
        View view = holder.itemView;
        int adapterPosition = holder.getAdapterPosition();
        // With firstOnly set, binding rows 0, 1 and 2 animates each one and leaves lastPosition at
        // 2; binding row 1 again skips the animation. A holder with no adapter position (-1) never
        // passes this test while firstOnly is set.
        if (!firstOnly || adapterPosition > lastPosition) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", from, 1f));
            set.setDuration(DURATION);
            set.setInterpolator(new LinearInterpolator());
            set.start();
            lastPosition = adapterPosition;
        } else {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    // The inner adapter's own notify calls reach the RecyclerView through these.
    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return adapter.onFailedToRecycleView(holder);
    }
}
