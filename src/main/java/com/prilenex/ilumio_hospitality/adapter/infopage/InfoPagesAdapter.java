/*
 * A RecyclerView adapter that shows InfoPage entries as rows with a logo image and a title.
 * onCreateViewHolder inflates info_pages_item, and the ViewHolder injects its two views through
 * ButterKnife. onBindViewHolder hands the holder to the base class along with its click listener,
 * then fills the row from the page at that position. setPages replaces the data and triggers a
 * full refresh.
 */
package com.prilenex.ilumio_hospitality.adapter.infopage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.adapter.BaseRecyclerAdapter;
import com.prilenex.ilumio_hospitality.adapter.ItemClickListener;
import com.prilenex.ilumio_hospitality.model.infopage.InfoPage;
import com.prilenex.ilumio_hospitality.views.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class InfoPagesAdapter extends BaseRecyclerAdapter<InfoPagesAdapter.ViewHolder> {
    private List<InfoPage> pages;

	public InfoPagesAdapter(ItemClickListener listener) {
        super(listener);
		this.pages = new ArrayList<InfoPage>();
	}
	
	@Override
	public int getItemCount() {
		return this.pages.size();
	}

	public void onBindViewHolder(ViewHolder page, int position) {
        super.onBindViewHolder(page, position);
		InfoPage infoPage = this.pages.get(position);

        // The thumbnail URL is used first; only when it is null does the background URL load into
        // the same logo view, so a page without a thumbnail still gets an image.
        if (infoPage.getThumbnailUrl() != null) {
            ImageLoader.getInstance().displayImage(infoPage.getThumbnailUrl(), page.imageViewLogo);
        } else {
            ImageLoader.getInstance().displayImage(infoPage.getBackgroundUrl(), page.imageViewLogo);
        }
		page.textViewTitle.setText(infoPage.getThumbnailTitle());
	}
	
	/**
	 * A null list is swapped for an empty one so getItemCount returns zero instead of throwing.
	 */
	public void setPages(List<InfoPage> pages) {
		this.pages = pages;

		if (this.pages == null)
			this.pages = new ArrayList<InfoPage>();

		notifyDataSetChanged();
	}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        LayoutInflater layoutInflator = LayoutInflater.from(viewGroup.getContext());
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view = layoutInflator.inflate(R.layout.info_pages_item, viewGroup, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
    	@InjectView(R.id.logo) protected ImageView imageViewLogo;
    	@InjectView(R.id.title) protected TextView textViewTitle;

        public ViewHolder(View v) {
            super(v);
            // Fills the @InjectView fields through the generated injector for this class.
            ButterKnife.inject(this, v);
        }
    }
}
