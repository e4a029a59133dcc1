/*
 * Queues each recorded change in a pending list per kind, moves every holder to the running list
 * when the pending animations run, and reports the whole set finished once all four lists are
 * empty.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for recyclerview-animators 2.x's BaseItemAnimator: a SimpleItemAnimator that runs the
 * subclass's hooks for added and removed rows (prepare*Animation when the change is recorded,
 * start*Animation when the pending animations run; the started animation reports back through
 * AddAnimatorListener or RemoveAnimatorListener). Moves slide the row into place; changes are not
 * animated (a row rebound in place is moved like any other).
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected Interpolator mInterpolator = new DecelerateInterpolator();

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    public BaseItemAnimator() {
        // A changed row is rebound in its own holder instead of being cross-faded with a copy.
        setSupportsChangeAnimations(false);
    }

    protected void prepareAddAnimation(RecyclerView.ViewHolder holder) {
    }

    protected abstract void startAddAnimation(RecyclerView.ViewHolder holder);

    protected void prepareRemoveAnimation(RecyclerView.ViewHolder holder) {
    }

    protected abstract void startRemoveAnimation(RecyclerView.ViewHolder holder);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        prepareRemoveAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        prepareAddAnimation(holder);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The row is laid out at its new place already; it starts drawn at the old one.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    /**
     * Unlike recyclerview-animators, which follows DefaultItemAnimator in holding moves back until
     * the removals' duration has passed and adds until removals and moves are done, this stub
     * starts removals, moves and adds together with no delay.
     */
    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            running.add(holder);
            startRemoveAnimation(holder);
        }
        pendingRemovals.clear();
        for (final RecyclerView.ViewHolder holder : pendingMoves) {
            running.add(holder);
            ViewCompat.animate(holder.itemView)
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(getMoveDuration())
                    .setInterpolator(mInterpolator)
                    .setListener(new AnimatorListener(holder) {
                        @Override
                        void finish(RecyclerView.ViewHolder holder) {
                            dispatchMoveFinished(holder);
                        }
                    })
                    .start();
        }
        pendingMoves.clear();
        for (RecyclerView.ViewHolder holder : pendingAdds) {
            running.add(holder);
            startAddAnimation(holder);
        }
        pendingAdds.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // A running animation ends through its listener.
        ViewCompat.animate(view).cancel();
        if (pendingMoves.remove(holder)) {
            clear(view);
            dispatchMoveFinished(holder);
        }
        if (pendingRemovals.remove(holder)) {
            clear(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdds.remove(holder)) {
            clear(view);
            dispatchAddFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        List<RecyclerView.ViewHolder> all = new ArrayList<>(pendingMoves);
        all.addAll(pendingRemovals);
        all.addAll(pendingAdds);
        all.addAll(running);
        for (RecyclerView.ViewHolder holder : all) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdds.isEmpty() || !pendingMoves.isEmpty()
                || !running.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /** Puts a row's view back to its plain state, ready to be shown again. */
    private static void clear(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.setPivotY(view.getMeasuredHeight() / 2f);
    }

    private abstract class AnimatorListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        AnimatorListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        abstract void finish(RecyclerView.ViewHolder holder);

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            clear(view);
            finish(holder);
            running.remove(holder);
            dispatchFinishedWhenDone();
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /** For the animation that startAddAnimation starts: reports the add finished when it ends. */
    protected class AddAnimatorListener extends AnimatorListener {
        public AddAnimatorListener(RecyclerView.ViewHolder holder) {
            super(holder);
        }

        @Override
        void finish(RecyclerView.ViewHolder holder) {
            dispatchAddFinished(holder);
        }
    }

    /** For the animation that startRemoveAnimation starts: reports the removal finished when it ends. */
    protected class RemoveAnimatorListener extends AnimatorListener {
        public RemoveAnimatorListener(RecyclerView.ViewHolder holder) {
            super(holder);
        }

        @Override
        void finish(RecyclerView.ViewHolder holder) {
            dispatchRemoveFinished(holder);
        }
    }
}
