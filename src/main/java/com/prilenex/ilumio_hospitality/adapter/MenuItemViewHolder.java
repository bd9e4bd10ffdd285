/*
 * Caches one drawer row's icon, name and badge views so DrawerAdapter.getView can rebind a
 * recycled row.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.widget.ImageView;

class MenuItemViewHolder{
    MenuItemViewHolder(DrawerAdapter owner){
        this.owner = owner;
    }

    final DrawerAdapter owner;
    ImageView icon;
    com.prilenex.ilumio_hospitality.views.TextView name;
    com.prilenex.ilumio_hospitality.views.TextView counter;
}
