// Stand-in for com.gtomato.android.ui.widget.CarouselView: a horizontal RecyclerView carousel that
// centres one item, can wrap around (infinite mode), snaps items to the centre, transforms its
// children by their distance from the centre and reports clicks and the centred item.
package com.gtomato.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class CarouselView extends RecyclerView {

    /** Changes a child's look by its distance from the centre, in item widths (0 = centred). */
    public interface ViewTransformer {
        void transform(View view, float position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position, int adapterPosition);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(CarouselView parent, int position, int adapterPosition, RecyclerView.Adapter adapter);

        void onItemDeselected(CarouselView parent, int position, int adapterPosition, RecyclerView.Adapter adapter);
    }

    // Number of times the real items are repeated in infinite mode.
    private static final int LOOPS = 10000;

    private RecyclerView.Adapter realAdapter;
    private final LoopAdapter loopAdapter = new LoopAdapter();
    private boolean infinite = false;
    private int gravity = Gravity.CENTER;
    private ViewTransformer transformer;
    private LinearSnapHelper snapHelper;
    private OnItemClickListener onItemClickListener;
    private OnItemSelectedListener onItemSelectedListener;
    private int selectedPosition = NO_POSITION;
    private int pendingCenterPosition = NO_POSITION;

    public CarouselView(Context context) {
        super(context);
        init(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new CarouselLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformChildren();
                // A scroll made in code (no drag or fling) settles at once; before the first
                // centring the middle child is not yet the start item.
                if (getScrollState() == SCROLL_STATE_IDLE && pendingCenterPosition == NO_POSITION) {
                    updateSelection();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    updateSelection();
                }
            }
        });
    }

    public void setTransformer(ViewTransformer transformer) {
        this.transformer = transformer;
        transformChildren();
    }

    public void setInfinite(boolean infinite) {
        if (this.infinite == infinite) return;
        this.infinite = infinite;
        if (realAdapter != null) {
            restart();
        }
    }

    public void setScrollingAlignToViews(boolean align) {
        if (align) {
            if (snapHelper == null) {
                snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(this);
            }
        } else if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** The carousel position of the child nearest the centre, or NO_POSITION when there is none. */
    public int getCurrentPosition() {
        View child = findCenterChild();
        return child == null ? NO_POSITION : getChildAdapterPosition(child);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        realAdapter = adapter;
        selectedPosition = NO_POSITION;
        super.setAdapter(realAdapter == null ? null : loopAdapter);
        restart();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingCenterPosition != NO_POSITION && getWidth() > 0) {
            View child = getLayoutManager().findViewByPosition(pendingCenterPosition);
            if (child != null) {
                pendingCenterPosition = NO_POSITION;
                int dx = childCenter(child) - parentCenter();
                if (dx != 0) {
                    scrollBy(dx, 0);
                }
            }
        }
        transformChildren();
        updateSelection();
    }

    // Starts over at the middle of the wrapped list (or at 0), centring that item after layout.
    private void restart() {
        loopAdapter.notifyDataSetChanged();
        selectedPosition = NO_POSITION;
        int real = realCount();
        if (real == 0) {
            pendingCenterPosition = NO_POSITION;
            return;
        }
        int start = infinite ? (loops(real) / 2) * real : 0;
        pendingCenterPosition = start;
        scrollToPosition(start);
    }

    private int realCount() {
        return realAdapter == null ? 0 : realAdapter.getItemCount();
    }

    private static int loops(int realCount) {
        return Math.max(1, Math.min(LOOPS, Integer.MAX_VALUE / 2 / realCount));
    }

    private int toRealPosition(int position) {
        int real = realCount();
        return real == 0 ? NO_POSITION : position % real;
    }

    private int parentCenter() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    private static int childCenter(View child) {
        return (child.getLeft() + child.getRight()) / 2;
    }

    private View findCenterChild() {
        int center = parentCenter();
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getChildAdapterPosition(child) == NO_POSITION) continue;
            int distance = Math.abs(childCenter(child) - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    private void transformChildren() {
        if (transformer == null) return;
        int center = parentCenter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getWidth();
            float position = width > 0 ? (childCenter(child) - center) / (float) width : 0f;
            transformer.transform(child, position);
        }
    }

    // Fires the listener when the centred item differs from the one last reported.
    private void updateSelection() {
        int position = getCurrentPosition();
        if (position == NO_POSITION || position == selectedPosition) return;
        int old = selectedPosition;
        selectedPosition = position;
        if (onItemSelectedListener == null) return;
        if (old != NO_POSITION) {
            onItemSelectedListener.onItemDeselected(this, old, toRealPosition(old), realAdapter);
        }
        onItemSelectedListener.onItemSelected(this, position, toRealPosition(position), realAdapter);
    }

    private void onChildClicked(View view, int position) {
        if (position == NO_POSITION || realAdapter == null) return;
        boolean centred = position == getCurrentPosition();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(realAdapter, view, position, toRealPosition(position));
        }
        // A side item that was tapped is brought to the centre.
        if (!centred && view.getParent() == this) {
            smoothScrollBy(childCenter(view) - parentCenter(), 0);
        }
    }

    /** Shows the real adapter's items, repeated many times in infinite mode. */
    private class LoopAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            int real = realCount();
            if (real == 0) return 0;
            return infinite ? real * loops(real) : real;
        }

        @Override
        public int getItemViewType(int position) {
            return realAdapter.getItemViewType(toRealPosition(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return realAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            realAdapter.onBindViewHolder(holder, toRealPosition(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildClicked(v, holder.getAdapterPosition());
                }
            });
        }
    }

    /** Horizontal LinearLayoutManager that places children vertically by the carousel's gravity. */
    private class CarouselLayoutManager extends LinearLayoutManager {

        CarouselLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
            int space = getHeight() - getPaddingTop() - getPaddingBottom();
            int height = bottom - top;
            int offset = 0;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (vertical == Gravity.CENTER_VERTICAL) {
                offset = (space - height) / 2;
            } else if (vertical == Gravity.BOTTOM) {
                offset = space - height;
            }
            if (offset > 0) {
                int newTop = getPaddingTop() + offset;
                bottom += newTop - top;
                top = newTop;
            }
            super.layoutDecoratedWithMargins(child, left, top, right, bottom);
        }
    }
}
