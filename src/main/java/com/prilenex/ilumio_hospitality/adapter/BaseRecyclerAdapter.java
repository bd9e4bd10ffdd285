package com.prilenex.ilumio_hospitality.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prilenex.ilumio_hospitality.manager.ViewAnimator;

/**
 * Adds click dispatch and one-time entry animation to each bound row.
 */
public abstract class BaseRecyclerAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    public BaseRecyclerAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receive click event from ViewHolder and dispatch it to listener.
     * This method must not be overriden to provide listener consistency, you must use included listener instead.
     *
     * @param position Element position
     * @param viewHolder Element ViewHolder
     * @param view Clicked view
     */
    final void dispatchClick(int position, RecyclerView.ViewHolder viewHolder, View view) {
        if (listener != null) {
            // The listener always receives itemView, not the clicked view v.
            listener.onItemClick(position, viewHolder.itemView);
        }
    }

    @Override
    public void onBindViewHolder(V viewHolder, int position) {
        if (isItemClickable(position)) {
            // A listener is set only for clickable positions, and the bound position is captured
            // in the lambda; a non-clickable position drops the one a recycled row still holds.
            viewHolder.itemView.setOnClickListener(v -> dispatchClick(position, viewHolder, v));
        } else {
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.itemView.setClickable(false);
        }

        // Each position animates only on its first bind past the highest one seen so far.
        // Scrolling back never replays the animation, and nothing here resets
        // lastAnimatedPosition.
        if (shouldAnimate() && position > lastAnimatedPosition) {
            animateItem(viewHolder, position);
            lastAnimatedPosition = position;
        }
    }

    protected void animateItem(V viewHolder, int position) {
        ViewAnimator.getInstance().animateIn(viewHolder.itemView);
    }

    protected boolean shouldAnimate() {
        return true;
    }

    protected boolean isItemClickable(int position) {
        return true;
    }

    protected ItemClickListener listener;

    protected int lastAnimatedPosition = -1;
}
