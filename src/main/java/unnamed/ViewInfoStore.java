/*
 * Tracks, for each RecyclerView view holder, the layout info recorded before and after a layout
 * pass, along with appear and disappear markers, so item animations can be chosen afterwards. Each
 * holder maps to a pooled InfoRecord whose bit flags say which pieces were recorded. The record
 * methods set bits and fields, popPreInfo and popPostInfo take them back out, and process empties
 * the whole map by sending each holder to one ProcessCallback method. A separate map keeps changed
 * holders under a long key.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView;

public class ViewInfoStore {

    /**
     * Records leave this map through process, popInfo or removeViewHolder, each of which recycles
     * them. clear drops them without returning them to the pool.
     */
    final ArrayMap<RecyclerView.ViewHolder, InfoRecord> infoMap = new ArrayMap<>();

    final LongSparseArray<RecyclerView.ViewHolder> changedHoldersById = new LongSparseArray<>();

    public interface ProcessCallback {
        void processDisappeared(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info, RecyclerView.ItemAnimator.ItemHolderInfo changeInfo);

        void processAppeared(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo info);

        void processPersistent(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo);

        void processSkipped(RecyclerView.ViewHolder viewHolder);
    }

    public void clear() {
        infoMap.clear();
        changedHoldersById.clear();
    }

    public void recordPreLayoutInfo(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = infoMap.get(viewHolder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(viewHolder, record);
        }
        record.preInfo = info;
        // The OR keeps any APPEAR or DISAPPEARED bit set earlier for this holder.
        record.flags |= FLAG_PRE;
    }

    public boolean isDisappearing(RecyclerView.ViewHolder holder) {
        final InfoRecord record = infoMap.get(holder);
        return record != null && ((record.flags & FLAG_DISAPPEARED) != 0);
    }


    public RecyclerView.ItemAnimator.ItemHolderInfo popPreInfo(RecyclerView.ViewHolder holder){
        return popInfo(holder, FLAG_PRE);
    }

    public RecyclerView.ItemAnimator.ItemHolderInfo popPostInfo(RecyclerView.ViewHolder holder){
        return popInfo(holder, FLAG_POST);
    }


    private RecyclerView.ItemAnimator.ItemHolderInfo popInfo(RecyclerView.ViewHolder holder, int flag) {
        final int index = infoMap.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        final InfoRecord record = infoMap.valueAt(index);
        if (record != null && (record.flags & flag) != 0) {

            // Clears only the requested bit, so popping pre info leaves the post info available.
            record.flags &= ~flag;
            final RecyclerView.ItemAnimator.ItemHolderInfo info;
            if (flag == FLAG_PRE) {
                info = record.preInfo;
            } else if (flag == FLAG_POST) {
                info = record.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }

            // if not pre/post anymore, record is not needed
            if ((record.flags & (FLAG_PRE | FLAG_POST)) == 0) {
                // Removes by the index found above. The record is recycled only after its info has
                // been copied out, because recycle nulls both infos.
                infoMap.removeAt(index);
                InfoRecord.recycle(record);
            }
            return info;
        }
        return null;
    }


    public void putChangedHolder(long oldKey, RecyclerView.ViewHolder newHolder) {
        changedHoldersById.put(oldKey, newHolder);
    }



    public void recordAppearedInPreLayout(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = infoMap.get(viewHolder);
        if (record == null) {
            // invisible to visible.
            record = InfoRecord.obtain();
            infoMap.put(viewHolder, record);
        }
        // Sets APPEAR but not PRE, so hasPreInfo stays false. With later post info the flags are 2
        // | 8 = 10, which process sends through the POST-only branch to processAppeared along with
        // this pre info.
        record.flags |= FLAG_APPEAR;
        record.preInfo = info;
    }

    public boolean hasPreInfo(RecyclerView.ViewHolder holder) {
        InfoRecord record = infoMap.get(holder);
        return record != null && (record.flags & FLAG_PRE) != 0;
    }



    public RecyclerView.ViewHolder getChangedHolder(long changedNewHolderKey) {
        return changedHoldersById.get(changedNewHolderKey);
    }

    public void recordPostInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        InfoRecord record = infoMap.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= FLAG_POST;
    }

    public void markRemoved(RecyclerView.ViewHolder holder) {
        InfoRecord record = infoMap.get(holder);

        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holder, record);
        }
        // Marks the holder as disappearing even if nothing else was recorded. process skips such a
        // record when it has no pre info.
        record.flags |= FLAG_DISAPPEARED;

    }

    public void unmarkRemoved(RecyclerView.ViewHolder holder) {
        InfoRecord record = infoMap.get(holder);

        if (record == null) {
            return;
        }

        record.flags &= ~FLAG_DISAPPEARED;

    }

    /**
     * The flags are bits with values 1, 2, 4 and 8. The combined masks are tested with equality,
     * so all of their bits must be set.
     */
    static final int FLAG_DISAPPEARED = 1;

    static final int FLAG_APPEAR = 1 << 1;

    static final int FLAG_PRE = 1 << 2;

    static final int FLAG_POST = 1 << 3;

    static final int FLAG_PRE_AND_POST = FLAG_PRE | FLAG_POST;

    static final int FLAG_APPEAR_AND_DISAPPEAR = FLAG_APPEAR | FLAG_DISAPPEARED;

    static final int FLAG_APPEAR_PRE_AND_POST = FLAG_APPEAR | FLAG_PRE | FLAG_POST;

    static class InfoRecord {
        int flags;

        RecyclerView.ItemAnimator.ItemHolderInfo preInfo;

        RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

        /**
         * Holds up to 20 spare records, shared by every ViewInfoStore because the field is static.
         */
        static Pools.Pool<InfoRecord> sPool = new Pools.SimplePool<>(20);

        private InfoRecord() {
        }

        static InfoRecord obtain() {
            InfoRecord record = sPool.acquire();
            return (record == null) ? new InfoRecord() : record;
        }

        static void recycle(InfoRecord record) {
            // Resets every field before pooling, so a reused record starts with no flags and no
            // info.
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            sPool.release(record);
        }

        static void clearPool() {
            while (sPool.acquire() != null) ;
        }
    }

    public void process(ProcessCallback callback) {
        // Walks backwards because removeAt shifts later entries; walking forwards would skip one
        // holder after each removal.
        for (int index = infoMap.size() - 1; index >= 0; index--) {
            final RecyclerView.ViewHolder viewHolder = infoMap.keyAt(index);
            final InfoRecord record = infoMap.removeAt(index);
            // The checks run from most to least specific. Traced flags: 3 is skipped, 5 is
            // disappeared, 14 is appeared, 12 is persistent, 4 alone is disappeared with null post
            // info, and 8 alone is appeared.
            if ((record.flags & FLAG_APPEAR_AND_DISAPPEAR) == FLAG_APPEAR_AND_DISAPPEAR) {
                // Both flags set: nothing to animate.
                callback.processSkipped(viewHolder);
            } else if ((record.flags & FLAG_DISAPPEARED) != 0) {
                if (record.preInfo == null) {
                    callback.processSkipped(viewHolder);
                } else {
                    callback.processDisappeared(viewHolder, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & FLAG_APPEAR_PRE_AND_POST) == FLAG_APPEAR_PRE_AND_POST) {
                callback.processAppeared(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & FLAG_PRE_AND_POST) == FLAG_PRE_AND_POST) {
                // Set as "persistent", i.e., called in case of change or
                // relayout. View must have both pre- and post-layout positions.
                callback.processPersistent(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & FLAG_PRE) != 0) {
                callback.processDisappeared(viewHolder, record.preInfo, null);
            } else if ((record.flags & FLAG_POST) != 0) {
                callback.processAppeared(viewHolder, record.preInfo, record.postInfo);
            }
            // Every record removed above is recycled after its callback returns.
            InfoRecord.recycle(record);
        }
    }

    public void removeViewHolder(RecyclerView.ViewHolder holder) {
        // Stops at the first matching entry from the end, so a holder stored under two keys keeps
        // the other one.
        for (int index = changedHoldersById.size() - 1; index >= 0; index--) {
            if (holder == changedHoldersById.valueAt(index)) {
                changedHoldersById.removeAt(index);
                break;
            }
        }

        InfoRecord info = infoMap.remove(holder);
        if (info != null) {
            InfoRecord.recycle(info);
        }
    }

    public void onDetach() {
        // Because the pool is static, draining it also empties the pool for other ViewInfoStore
        // instances.
        InfoRecord.clearPool();
    }

    public void onHolderRecycled(RecyclerView.ViewHolder holder) {
        // A recycled holder is no longer treated as disappearing; its other flags and infos stay.
        unmarkRemoved(holder);
    }


}
