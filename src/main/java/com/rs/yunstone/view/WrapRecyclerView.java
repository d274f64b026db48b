/*
 * Wraps any adapter passed to setAdapter in a WrapAdapter that lists the header views, then the
 * inner adapter's items, then the footer views. The inner adapter's change notifications are
 * repeated with positions shifted by the header count. Each header and footer view gets its own
 * view type from typeOf, so onCreateViewHolder can hand back that same view in a holder that is
 * not recycled. Separately, onScrolled asks the OnPreloadListener for more once a downward scroll
 * comes within one view height of the bottom. mLoading and mLoadedRanges keep a given content
 * height from asking more than once.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header and footer views around its adapter's items, which asks its
 * OnPreloadListener for more data once it is scrolled to within one screen of the end.
 */
public class WrapRecyclerView extends RecyclerView {
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    /**
     * Maps each generated view type to its header or footer view. Entries are never removed here,
     * so a view keeps its type.
     */
    private final SparseArray<View> mFixedViews = new SparseArray<>();
    private OnPreloadListener mOnPreloadListener;
    private boolean mPreloadEnable = true;
    private boolean mLoading;
    /**
     * Scroll ranges that already started a preload, so one range asks only once.
     */
    private final List<Integer> mLoadedRanges = new ArrayList<>();

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old wrapper's observer is unregistered, so the old inner adapter stops notifying a
        // wrapper that is no longer attached.
        WrapAdapter old = getAdapter();
        if (old != null) {
            old.mInner.unregisterAdapterDataObserver(old.mObserver);
        }
        // Every non-null adapter passed here is wrapped, and the cast in getAdapter relies on
        // that.
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    @Override
    public WrapAdapter getAdapter() {
        return (WrapAdapter) super.getAdapter();
    }

    public void addHeaderView(View view) {
        if (mHeaders.contains(view)) {
            return;
        }
        mHeaders.add(view);
        if (getAdapter() != null) {
            // A new header is the last header, so its position is the header count minus one.
            getAdapter().notifyItemInserted(mHeaders.size() - 1);
        }
    }

    public void addFootView(View view) {
        if (mFooters.contains(view)) {
            return;
        }
        mFooters.add(view);
        if (getAdapter() != null) {
            // getItemCount already counts the new footer, so the last position is where it was
            // inserted.
            getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
        }
    }

    public void removeFooter(View view) {
        int index = mFooters.indexOf(view);
        if (index < 0) {
            return;
        }
        // The position is computed before the removal. With 2 headers, 5 items and 3 footers,
        // footer index 1 gives 10 - 3 + 1 = 8.
        int position = getAdapter() == null ? -1 : getAdapter().getItemCount() - mFooters.size() + index;
        mFooters.remove(index);
        if (position >= 0) {
            getAdapter().notifyItemRemoved(position);
        }
    }

    public void setOnPreloadListener(OnPreloadListener listener) {
        mOnPreloadListener = listener;
    }

    public void setPreloadEnable(boolean enabled) {
        mPreloadEnable = enabled;
    }

    /**
     * While true no preload starts; it turns true when a preload starts, and callers clear it when
     * their page has arrived.
     */
    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Forgets which scroll ranges have already asked for more.
     */
    public void reset() {
        mLoadedRanges.clear();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward scrolls can trigger a preload, and only with a listener, preload enabled
        // and no load under way.
        if (!mPreloadEnable || mLoading || mOnPreloadListener == null || dy <= 0) {
            return;
        }
        int scrollRange = computeVerticalScrollRange();
        // range is the largest scroll offset. With range 3000 and a height of 800, the preload
        // starts from offset 2200 onward.
        int range = scrollRange - computeVerticalScrollExtent();
        if (range <= 0 || computeVerticalScrollOffset() < range - getHeight()
                || mLoadedRanges.contains(scrollRange)) {
            return;
        }
        mLoadedRanges.add(scrollRange);
        mLoading = true;
        // The item count is read now, before the posted call runs.
        final int itemCount = getAdapter() == null ? 0 : getAdapter().getItemCount();
        // Posting runs the listener after this scroll callback has returned, not inside it.
        post(new Runnable() {
            @Override
            public void run() {
                mOnPreloadListener.onLoad(itemCount);
            }
        });
    }

    public interface OnPreloadListener {
        void onLoad(int itemCount);
    }

    /**
     * Puts the header views before and the footer views after the wrapped adapter's items.
     */
    public class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;
        private final AdapterDataObserver mObserver;

        WrapAdapter(Adapter inner) {
            mInner = inner;
            // Each inner change is repeated on the wrapper, shifted past the headers. With 2
            // headers, an inner insertion at 0 becomes an insertion at 2.
            mInner.registerAdapterDataObserver(mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is reported as a full change rather than as a shifted move.
                    notifyDataSetChanged();
                }
            });
        }

        public void removeHeader(View view) {
            int index = mHeaders.indexOf(view);
            if (index >= 0) {
                mHeaders.remove(index);
                // Headers come first, so a header's index is also its adapter position.
                notifyItemRemoved(index);
            }
        }

        @Override
        public int getItemCount() {
            return mHeaders.size() + mInner.getItemCount() + mFooters.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below the header count are headers, the next block belongs to the inner
            // adapter, and the rest are footers.
            if (position < mHeaders.size()) {
                return typeOf(mHeaders.get(position));
            }
            int innerPosition = position - mHeaders.size();
            if (innerPosition < mInner.getItemCount()) {
                return mInner.getItemViewType(innerPosition);
            }
            return typeOf(mFooters.get(innerPosition - mInner.getItemCount()));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer types are looked up first, and any other type is created by the
            // inner adapter.
            View view = mFixedViews.get(viewType);
            if (view == null) {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            // A view can have only one parent, so it is taken off any earlier parent before it is
            // placed again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new FixedHolder(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof FixedHolder)) {
                // Inner positions leave out the headers. Header and footer holders are not bound
                // at all.
                mInner.onBindViewHolder(holder, position - mHeaders.size(), payloads);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Passes an empty payload list so both bind paths go through one method.
            onBindViewHolder(holder, position, new ArrayList<Object>());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mInner.onViewRecycled(holder);
            }
        }
    }

    /**
     * View type of a header or footer view: one of its own, below any type an adapter uses.
     */
    private int typeOf(View view) {
        int index = mFixedViews.indexOfValue(view);
        if (index >= 0) {
            return mFixedViews.keyAt(index);
        }
        // Keys count up from Integer.MIN_VALUE: the first view gets MIN_VALUE and the second
        // MIN_VALUE + 1. Entries are never removed, so size-based keys don't repeat.
        int type = Integer.MIN_VALUE + mFixedViews.size();
        mFixedViews.put(type, view);
        return type;
    }

    /**
     * Holds a header or footer view; never recycled, so the view is never bound to another slot.
     */
    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }
}
