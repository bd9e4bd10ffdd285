/*
 * Fills a ListView of drawer menu rows from a list of MainMenuItem values, each row showing an
 * icon, a name and an optional numeric badge. getView reuses a row's MenuItemViewHolder through
 * the row's tag and gets the badge from getBadgeCount. That method takes the VOD badge from the
 * guest session, the voucher badge from the user session and the messages badge from the counter
 * field. setCounter and setItems only replace state and neither calls notifyDataSetChanged, so
 * rows show the new values only when the list next asks for views.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.manager.UserSession;
import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.views.TextView;

import java.util.List;

public class DrawerAdapter extends BaseAdapter {
    public DrawerAdapter(Context context, List<MainMenuItem> items, int counter) {
        this.context = context;
        this.items = items;
        this.counter = counter;
    }

    /**
     * VOD shows 1 until the guest session reports the video watched, then 0. VOUCHERS reads the
     * live count from the user account on every bind. MESSAGES uses the value last passed to the
     * constructor or setCounter. Every other item gets 0, which hides the badge.
     */
    private int getBadgeCount(final MainMenuItem item) {
        switch (item) {
            case VOD:
                return GuestSessionManager.getInstance().isVodWatched() ? 0 : 1;
            case VOUCHERS:
                return UserSession.getInstance().getAccount().getUser().getVouchersCount();
            case MESSAGES:
                return counter;
            default:
                return 0;
        }
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setItems(List<MainMenuItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        MenuItemViewHolder holder;

        // A row is inflated only when there is none to recycle; its child views are looked up once
        // and kept in a holder on the row's tag, which later binds read back.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.menu_item, null);
            holder = new MenuItemViewHolder(this);
            holder.name = (TextView) rowView.findViewById(R.id.name);
            holder.icon = (ImageView) rowView.findViewById(R.id.icon);
            holder.counter = (TextView) rowView.findViewById(R.id.counter);
            rowView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) rowView.getTag();
        }

        MainMenuItem item = items.get(position);

        // An icon id of 0 means no icon, and the drawable is cleared so a recycled row does not
        // keep the previous item's icon.
        if (item.getIconResourceId() != 0) {
            holder.icon.setImageResource(item.getIconResourceId());
        } else {
            holder.icon.setImageDrawable(null);
        }

        int count = getBadgeCount(item);

        // Zero or negative counts hide the badge with GONE, so it takes no space in the row.
        if (count > 0) {
            holder.counter.setVisibility(View.VISIBLE);
            holder.counter.setText(String.valueOf(count));
        } else {
            holder.counter.setVisibility(View.GONE);
        }

        holder.name.setText(item.getNameResourceId());
        return rowView;
    }

    private Context context;
    private List<MainMenuItem> items;
    private int counter;
}
