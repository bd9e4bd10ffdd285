/*
 * Shows one video-on-demand item and lets the guest start playback. newInstance stores the
 * launching intent's extras as arguments, onCreate unwraps the VodData from them, and onViewReady
 * fills the cover, title, details line and description. A tap on the watch container runs watch().
 * Depending on the path and on GuestSessionManager's watched state, watch() reports a missing
 * path, asks for confirmation through WatchConfirmListener and DismissDialogListener, or opens
 * VideoActivity directly.
 */
package com.prilenex.ilumio_hospitality.fragments.vod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.activities.VideoActivity;
import com.prilenex.ilumio_hospitality.core.ping.PingEvent;
import com.prilenex.ilumio_hospitality.fragments.BaseFragment;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.DateFormats;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.network.data.vod.VodData;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareClient;
import com.prilenex.ilumio_hospitality.views.TextView;

import org.parceler.Parcels;

public class VodDetailsFragment extends BaseFragment {

  public static final String TAG = AppUtils.tagFor(VodDetailsFragment.class);

  @InjectView(R.id.cover)
  protected ImageView imageViewCover;
  @InjectView(R.id.title)
  protected TextView textViewTitle;
  @InjectView(R.id.details)
  protected TextView textViewDetails;
  @InjectView(R.id.description)
  protected TextView textViewDescription;
  @InjectView(R.id.watch)
  protected LinearLayout containerViewWatch;

  private VodData vod;

  public static VodDetailsFragment newInstance(Intent data) {
    VodDetailsFragment fragment = new VodDetailsFragment();
    fragment.setArguments(BaseActivity.toBundle(data));
    // The fragment is retained across configuration changes, so vod stays set and onCreate does
    // not run again on rotation.
    fragment.setRetainInstance(true);
    return fragment;
  }

  /**
   * Puts " | " between year and duration only when both exist, and divides duration by 60 before
   * formatting. For example, year 2014 and duration 5400 give "2014 | " plus formatMinutes(90), a
   * missing year gives just the formatted minutes, and both missing give an empty string.
   */
  private String buildDetails() {
    StringBuilder details = new StringBuilder();
    if (vod.getYear() != null) {
      details.append(String.valueOf(vod.getYear()));
    }
    if (vod.getDuration() != null) {
      details.append(details.length() != 0 ? " | " : "");
      details.append(DateFormats.formatMinutes(vod.getDuration() / 60));
    }
    return details.toString();
  }

  @SuppressWarnings("UnusedParameters")
  static void dismissDialog(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  @SuppressWarnings("UnusedParameters")
  final void onWatchConfirmed(DialogInterface dialog, int which) {
    GuestSessionManager.getInstance().setWatchedVodId(vod.getId());
    MiddlewareClient.getInstance().watchVod(vod.getId());
    new PingEvent().send();
    getBaseActivity().setResultData(Activity.RESULT_OK, null);
    startActivity(VideoActivity.newIntent(getContext(), vod.getPath()));
  }

  @OnClick(R.id.watch)
  protected void watch() {
    // A blank or null path cannot be played, so only a dialog with an OK button is shown.
    if (TextUtils.isEmpty(vod.getPath())) {
      new AlertDialog.Builder(getContext())
              .setMessage(R.string.vod_invalid_path)
              .setPositiveButton(android.R.string.ok, null)
              .create().show();
    } else if (!GuestSessionManager.getInstance().isVodWatched()) {
      new AlertDialog.Builder(getContext())
              .setMessage(R.string.vod_watch_info)
              .setPositiveButton(android.R.string.ok, WatchConfirmListener.create(this))
              .setNegativeButton(android.R.string.cancel, DismissDialogListener.getInstance())
              .create().show();
    } else {
      startActivity(VideoActivity.newIntent(getContext(), vod.getPath()));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments must carry EXTRA_VOD, because every later method reads vod without a null
    // check.
    vod = (VodData) Parcels.unwrap(getArguments().getParcelable("EXTRA_VOD"));
    getBaseActivity().setTitle(vod.getTitle());
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_vod_details;
  }

  @Override
  protected void onViewReady() {
    super.onViewReady();

    ImageLoader.getInstance().displayImage(vod.getCoverUrl(), imageViewCover);
    textViewTitle.setText(vod.getTitle());
    textViewDetails.setText(buildDetails());
    textViewDescription.setText(vod.getDescription());
    // The watch container stays visible only when this item's id matches the session's watched id;
    // otherwise it is removed from the layout.
    if (!GuestSessionManager.getInstance().matchesWatchedVod(vod.getId())) {
      containerViewWatch.setVisibility(View.GONE);
    }
  }
}
