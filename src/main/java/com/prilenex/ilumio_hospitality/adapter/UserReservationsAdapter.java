/*
 * Fills a list with three kinds of rows taken from a ReservationRowsSource: service headers,
 * reservation rows and an archive toggle button. Reservation rows that are not archived can be
 * slid left to reveal a trash button, either by dragging through onSwipeMoved followed by
 * onSwipeReleased, or by tapping the slider icon. Which reservations are revealed is stored by
 * server id in swipedReservationIds, so getView can restore that state when a recycled view is
 * bound to another row. Trash and archive clicks go to listeners set through setTrashListener and
 * setArchiveListener; a click does nothing while its listener is null.
 */
package com.prilenex.ilumio_hospitality.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.database.models.UserReservationModel;
import com.prilenex.ilumio_hospitality.fragments.ReservationRowsSource;
import com.prilenex.ilumio_hospitality.reservation.RowItem;
import com.prilenex.ilumio_hospitality.reservation.RowType;

import java.text.SimpleDateFormat;
import java.util.HashSet;

public class UserReservationsAdapter extends BaseAdapter {

  /**
   * These view type values must stay within 0 to 2 to match getViewTypeCount.
   */
  private final int reservationViewType = 1;
  private final int serviceViewType = 0;
  private final int archiveViewType = 2;
  /**
   * Set by the first onSwipeMoved of a drag and cleared by onSwipeReleased; while set, the start
   * values below are kept fixed.
   */
  private boolean swiping;
  /**
   * Content translation at the start of the drag: 0 when closed, -trashWidth when the trash was
   * already revealed.
   */
  private float swipeStartX;
  /**
   * Offset added to the trash translation: trashWidth if the trash was hidden at drag start, so it
   * slides in from the right edge, or 0 if it was already visible.
   */
  private float swipeStartOffset;
  /**
   * How far the content moves left to uncover the trash, read from a dimension resource.
   */
  private float trashWidth;
  private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
  private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
  ReservationRowsSource fragment;
  OnTrashClickListener trashListener;
  OnArchiveClickListener archiveListener;
  /**
   * Revealed rows are keyed by reservation server id, not list position, so the state follows the
   * reservation when views are recycled.
   */
  HashSet<Long> swipedReservationIds = new HashSet<Long>();

  public UserReservationsAdapter(ReservationRowsSource fragment) {
    this.fragment = fragment;
    this.trashWidth = fragment.getContext().getResources().getDimension(R.dimen.userreservations_reservation_overlay);
  }

  /**
   * Snaps the row fully open and records its server id; hideTrash reverses both.
   */
  void revealTrash(int position, ReservationViewHolder holder) {
    holder.contentLayout.setTranslationX(-trashWidth);
    holder.trashLayout.setVisibility(View.VISIBLE);
    holder.trashLayout.setTranslationX(0);
    swipedReservationIds.add(fragment.getReservationRows().getReservation(position).getServerId());
  }

  void hideTrash(int position, ReservationViewHolder holder) {
    holder.contentLayout.setTranslationX(0);
    holder.trashLayout.setVisibility(View.GONE);
    holder.trashLayout.setTranslationX(0);
    swipedReservationIds.remove(fragment.getReservationRows().getReservation(position).getServerId());
  }

  public void onSwipeReleased(int position, View item, float originX, float currentX) {
    ReservationViewHolder holder = (ReservationViewHolder) item.getTag();
    if (swiping) {
      // Half the trash width decides the outcome: with a width of 100, a content offset of 50 or
      // more opens the trash and anything less closes it.
      if (Math.abs(holder.contentLayout.getTranslationX()) >= trashWidth / 2.0f) {
        revealTrash(position, (ReservationViewHolder) item.getTag());
      } else {
        hideTrash(position, (ReservationViewHolder) item.getTag());
      }
    }
    // Cleared even when no move happened, so the next drag captures fresh start values.
    swiping = false;
  }

  public void setArchiveListener(OnArchiveClickListener listener) {
    this.archiveListener = listener;
  }

  public void setTrashListener(OnTrashClickListener listener) {
    this.trashListener = listener;
  }

  public boolean isSwipeable(int position) {
    RowItem item = fragment.getReservationRows().getRows().get(position);
    // Only unarchived reservation rows can be swiped; headers and the archive button never can.
    return item.getType() == RowType.Reservation ? !item.isArchived() : false;
  }

  public void onSwipeMoved(int position, View item, float originX, float currentX) {
    ReservationViewHolder holder = (ReservationViewHolder) item.getTag();

    if (!swiping) {
      // Captured only on the first move of a drag, so later moves measure their delta against the
      // position where the drag started.
      swipeStartX = holder.contentLayout.getTranslationX();
      swipeStartOffset = holder.trashLayout.getVisibility() == View.VISIBLE ? 0 : trashWidth;
      swiping = true;
      // Makes the trash overlay as tall as the row content it sits behind.
      holder.trashLayout.getLayoutParams().height = holder.contentLayout.getHeight();
    }

    float delta = currentX - originX;

    // Keep the row between its resting position and the fully revealed trash.
    if (delta < 0 && swipeStartX + delta < -trashWidth) {
      // Example with trashWidth 100: starting closed at 0, a drag of -150 is clamped to -100,
      // leaving the content at -100.
      delta = -trashWidth - swipeStartX;
    } else if (delta > 0 && swipeStartX + delta > 0) {
      // Example: starting open at -100, a drag of +150 is clamped to +100, so the content stops at
      // 0.
      delta = -swipeStartX;
    }

    holder.contentLayout.setTranslationX(swipeStartX + delta);
    holder.trashLayout.setVisibility(View.VISIBLE);
    // Starting hidden, the trash sits trashWidth to the right and reaches 0 when delta is
    // -trashWidth; starting visible, it sits at 0 and moves right as delta grows.
    holder.trashLayout.setTranslationX(delta + swipeStartOffset);
  }

  @Override
  public int getCount() {
    // The row count depends on select mode, which is passed on to the row source.
    return fragment.getReservationRows().getItemCount(fragment.isSelectMode());
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public int getViewTypeCount() {
    // Three view types let the list recycle each kind of row only into rows of the same kind.
    return 3;
  }

  @Override
  public int getItemViewType(int position) {
    RowItem item = fragment.getReservationRows().getRows().get(position);
    // Any row that is neither a service nor a reservation is treated as the archive button row.
    return item.getType() == RowType.Service ? serviceViewType :
        item.getType() == RowType.Reservation ? reservationViewType :
            archiveViewType;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final RowItem item = fragment.getReservationRows().getRows().get(position);
    // A new view and holder are built only when nothing is recycled; the list matches the view
    // type, so a recycled view's tag holder fits this row's type.
    if (convertView == null) {
      if (item.getType() == RowType.Service) {
        final ServiceHeaderViewHolder holder = new ServiceHeaderViewHolder(this);
        convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.user_reservation_service, null);
        holder.iconView = (ImageView) convertView.findViewById(R.id.service_icon);
        holder.nameView = (TextView) convertView.findViewById(R.id.service_name);
        convertView.setTag(holder);
      } else if (item.getType() == RowType.Reservation) {
        final ReservationViewHolder holder = new ReservationViewHolder(this);
        convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.user_reservation_reservation, null);
        holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.reservation);
        holder.dateView = (TextView) convertView.findViewById(R.id.reservation_date);
        holder.timeView = (TextView) convertView.findViewById(R.id.reservation_time);
        holder.nameView = (TextView) convertView.findViewById(R.id.reservation_name);
        holder.slider = (ImageView) convertView.findViewById(R.id.reservation_slider);
        holder.trashLayout = (FrameLayout) convertView.findViewById(R.id.reservation_trash_layout);
        holder.trashButton = (ImageView) convertView.findViewById(R.id.reservation_trash);
        holder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.reservation_layout);
        convertView.setTag(holder);
      } else {
        final ArchiveButtonHolder holder = new ArchiveButtonHolder(this);
        convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.user_reservation_archivebuttton, null);
        holder.archiveButton = (Button) convertView.findViewById(R.id.archive_button);
        convertView.setTag(holder);
      }
    }
    if (item.getType() == RowType.Service) {
      ServiceHeaderViewHolder holder = (ServiceHeaderViewHolder) convertView.getTag();
      UserReservationModel reservation = item.getReservation();
      holder.nameView.setText(reservation.getServiceType().getService().getName().toUpperCase());
      if (reservation.getServiceType().getService().getImageURL() != null &&
          reservation.getServiceType().getService().getImageURL().length() > 0) {
        holder.iconView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(reservation.getServiceType().getService().getImageURL(), holder.iconView);
      } else {
        holder.iconView.setVisibility(View.INVISIBLE);
      }
    } else if (item.getType() == RowType.Reservation) {
      final ReservationViewHolder holder = (ReservationViewHolder) convertView.getTag();
      UserReservationModel reservation = item.getReservation();
      holder.dateView.setText(dateFormat.format(reservation.getDate().toDate()));
      holder.timeView.setText(timeFormat.format(reservation.getDate().toDate()) + " - " + timeFormat.format(reservation.getEndDate().toDate()));
      holder.nameView.setText(reservation.getName());
      // Archived reservations hide the slider, matching isSwipeable.
      if (!item.isArchived()) {
        holder.slider.setVisibility(View.VISIBLE);
        holder.slider.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Uses the position captured when the row was bound, and toggles according to whether
            // that reservation is already revealed.
            Long reservationId = fragment.getReservationRows().getReservation(position).getServerId();
            if (swipedReservationIds.contains(reservationId)) {
              hideTrash(position, holder);
            } else {
              revealTrash(position, holder);
            }
          }
        });
      } else {
        holder.slider.setVisibility(View.GONE);
      }
      // Restores the stored open or closed state, because a recycled view may still carry the
      // translation from another row.
      if (swipedReservationIds.contains(reservation.getServerId())) {
        holder.contentLayout.setTranslationX(-trashWidth);
        holder.trashLayout.setVisibility(View.VISIBLE);
      } else {
        holder.contentLayout.setTranslationX(0);
        holder.trashLayout.setVisibility(View.GONE);
      }

      // Reservations the row source reports as opened get the dark blue background.
      if (fragment.getReservationRows().isOpened(reservation.getServerId())) {
        holder.backgroundLayout.setBackgroundColor(fragment.getContext().getResources().getColor(R.color.dark_blue));
      } else {
        holder.backgroundLayout.setBackgroundColor(fragment.getContext().getResources().getColor(R.color.list_item_background));
      }

      // The listener is rebound on every bind so that the click reports this row's position.
      holder.trashButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (trashListener != null) {
            trashListener.onTrashClick(position);
          }
        }
      });
    } else {
      ArchiveButtonHolder holder = (ArchiveButtonHolder) convertView.getTag();
      // In select mode the button offers to close the archive; otherwise it offers to open it.
      if (fragment.isSelectMode()) {
        holder.archiveButton.setText(R.string.userreservations_close_archive);
      } else {
        holder.archiveButton.setText(R.string.userreseevations_open_archive);
      }
      holder.archiveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (archiveListener != null) {
            archiveListener.onArchiveClick();
          }
        }
      });
    }

    return convertView;
  }
}
