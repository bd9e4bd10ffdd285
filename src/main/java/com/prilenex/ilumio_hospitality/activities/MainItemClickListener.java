/*
 * Adapts MainActivity to AdapterView's item-click callback, passing parent, view, position and id
 * through unchanged to onDrawerItemClick; instances come only from create.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.view.View;
import android.widget.AdapterView;

final class MainItemClickListener implements AdapterView.OnItemClickListener
{
  private final MainActivity activity;

  private MainItemClickListener(MainActivity activity)
  {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(MainActivity activity)
  {
    return new MainItemClickListener(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.activity.onDrawerItemClick(parent, view, position, id);
  }
}
