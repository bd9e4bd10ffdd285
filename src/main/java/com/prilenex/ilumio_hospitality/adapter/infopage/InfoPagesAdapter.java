package com.prilenex.ilumio_hospitality.adapter.infopage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.adapter.BaseRecyclerAdapter;
import com.prilenex.ilumio_hospitality.adapter.AdapterContext;
import com.prilenex.ilumio_hospitality.model.infopage.InfoPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid-style adapter showing one thumbnail and title per info page.
 */
public class InfoPagesAdapter extends BaseRecyclerAdapter<InfoPagesAdapter$ViewHolder> {
    private List<InfoPage> pages;

	public InfoPagesAdapter(AdapterContext adapterContext) {
        super(adapterContext);
		this.pages = new ArrayList<InfoPage>();
	}
	
	@Override
	public int getItemCount() {
		return this.pages.size();
	}

	public void onBindViewHolder(InfoPagesAdapter$ViewHolder page, int position) {
        super.onBindViewHolder(page, position);
		InfoPage infoPage = this.pages.get(position);

        // Falls back to the background image when no thumbnail URL is set, so every page still
        // shows a picture.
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

		// Called after the list is replaced so the inherited adapter redraws with the new pages.
		notifyDataSetChanged();
	}

    @Override
    public InfoPagesAdapter$ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        LayoutInflater layoutInflator = LayoutInflater.from(viewGroup.getContext());
        // Inflated with attachToRoot false because the recycler attaches item views itself.
        View view = layoutInflator.inflate(R.layout.info_pages_item, viewGroup, false);
        return new InfoPagesAdapter$ViewHolder(view);
    }

}
