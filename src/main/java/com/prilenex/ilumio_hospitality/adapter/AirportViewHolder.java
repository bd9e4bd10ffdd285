package com.prilenex.ilumio_hospitality.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.views.TextView;

/**
 * Airport view holder with its state.
 */
class AirportViewHolder {

  /**
   * Views are looked up once here so rows can be rebound without repeated findViewById calls.
   */
  LinearLayout rootLayout;
  TextView nameView;
  TextView patronView;
  TextView codeView;
  TextView distanceView;

  /**
   * Reference cached views holder field.
   *
   * @param rootView view to bind
   */
  AirportViewHolder(View rootView) {
    // The root view must itself be a LinearLayout or this cast fails.
    rootLayout = (LinearLayout) rootView;
    nameView = (TextView) rootView.findViewById(R.id.airport_name);
    patronView = (TextView) rootView.findViewById(R.id.airport_patron);
    codeView = (TextView) rootView.findViewById(R.id.airport_code);
    distanceView = (TextView) rootView.findViewById(R.id.airport_distance);
  }
}
