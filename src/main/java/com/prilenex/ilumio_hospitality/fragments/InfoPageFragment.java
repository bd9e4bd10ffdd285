/*
 * Shows one info page: a background image, a title, an HTML description and up to five buttons
 * that each open another info page. newInstance stores the page in the arguments as a Parceler
 * parcel. onCreate unwraps it and keeps its action list, and onViewReady fills the injected views
 * and reveals one button per action. Each button handler removes the activity from the default
 * EventBus and then starts InfoPageActivity with that action's content value as an external page
 * id.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.InfoPageActivity;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.model.infopage.InfoPage;
import com.prilenex.ilumio_hospitality.model.infopage.InfoPageAction;
import com.prilenex.ilumio_hospitality.views.InfoPageButton;
import com.prilenex.ilumio_hospitality.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import de.greenrobot.event.EventBus;

public class InfoPageFragment extends BaseFragment {

    public static final String TAG = AppUtils.tagFor(InfoPageFragment.class);

    @InjectView(R.id.background)
    protected ImageView imageViewBackground;
    @InjectView(R.id.title)
    protected TextView textViewTitle;
    @InjectView(R.id.description)
    protected TextView textViewDescription;

    @InjectView(R.id.action1)
    protected InfoPageButton action1;
    @InjectView(R.id.action2)
    protected InfoPageButton action2;
    @InjectView(R.id.action3)
    protected InfoPageButton action3;
    @InjectView(R.id.action4)
    protected InfoPageButton action4;
    @InjectView(R.id.action5)
    protected InfoPageButton action5;

    @InjectView(R.id.empty)
    protected View emptyView;

    /**
     * Index i of this list drives button i+1, both in showActions and in the click handlers;
     * onCreate replaces the empty default with the page's actions.
     */
    private List<InfoPageAction> actions = new ArrayList<>();

    private InfoPage page;

    /**
     * setRetainInstance(true) keeps this object across configuration changes, so page and actions
     * survive without re-reading the arguments.
     */
    public static InfoPageFragment newInstance(InfoPage page) {
        final InfoPageFragment fragment = new InfoPageFragment();
        fragment.setRetainInstance(true);

        final Bundle arguments = new Bundle();
        // The key must match the one onCreate reads.
        arguments.putParcelable("EXTRA_INFO_PAGE", Parcels.wrap(page));
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_page, container, false);
    }

    @OnClick(R.id.action1)
    protected void action1Clicked() {
        // The hosting activity leaves the default bus before the next InfoPageActivity starts;
        // every action handler does this first.
        EventBus.getDefault().unregister(getBaseActivity());
        // The content value is parsed as the external id of another info page, e.g. "42" opens
        // the page whose external_id is 42.
        startActivity(InfoPageActivity.createIntent(getContext(), Integer.parseInt(actions.get(0).getContentValue()), true));
    }

    @OnClick(R.id.action2)
    protected void action2Clicked() {
        EventBus.getDefault().unregister(getBaseActivity());
        // Handler n reads index n-1, so it depends on showActions having revealed that button only
        // when the action exists; the content value must be a decimal integer for parseInt.
        startActivity(InfoPageActivity.createIntent(getContext(), Integer.parseInt(actions.get(1).getContentValue()), true));
    }

    @OnClick(R.id.action3)
    protected void action3Clicked() {
        EventBus.getDefault().unregister(getBaseActivity());
        startActivity(InfoPageActivity.createIntent(getContext(), Integer.parseInt(actions.get(2).getContentValue()), true));
    }

    @OnClick(R.id.action4)
    protected void action4Clicked() {
        EventBus.getDefault().unregister(getBaseActivity());
        startActivity(InfoPageActivity.createIntent(getContext(), Integer.parseInt(actions.get(3).getContentValue()), true));
    }

    @OnClick(R.id.action5)
    protected void action5Clicked() {
        EventBus.getDefault().unregister(getBaseActivity());
        startActivity(InfoPageActivity.createIntent(getContext(), Integer.parseInt(actions.get(4).getContentValue()), true));
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        // Universal Image Loader fetches the background URL asynchronously and sets it on the view
        // when loaded.
        ImageLoader.getInstance().displayImage(page.getBackgroundUrl(), imageViewBackground);
        textViewTitle.setText(page.getTitle());
        // Html.fromHtml turns the description's markup into styled text rather than showing raw
        // tags.
        textViewDescription.setText(Html.fromHtml(page.getDescription()));

        // Runs after the views are bound, since showActions writes into the injected buttons.
        showActions();
    }

    // Shows one button per action, for at most five actions.
    private void showActions() {
        // Buttons past the action count keep their layout state; for example, three actions reveal
        // action1 to action3, and action4 and action5 are untouched. An index of 5 or higher
        // matches no case.
        for (int i = 0; i < actions.size(); i++) {
            InfoPageAction action = actions.get(i);

            switch (i) {
                case 0:
                    // Both the button and its parent container are made visible, so revealing only
                    // the button would not be enough if the parent starts hidden.
                    action1.setVisibility(View.VISIBLE);
                    ((View) action1.getParent()).setVisibility(View.VISIBLE);
                    action1.setText(action.getName());
                    break;
                case 1:
                    action2.setVisibility(View.VISIBLE);
                    ((View) action2.getParent()).setVisibility(View.VISIBLE);
                    action2.setText(action.getName());
                    break;
                case 2:
                    action3.setVisibility(View.VISIBLE);
                    ((View) action3.getParent()).setVisibility(View.VISIBLE);
                    action3.setText(action.getName());
                    break;
                case 3:
                    action4.setVisibility(View.VISIBLE);
                    ((View) action4.getParent()).setVisibility(View.VISIBLE);
                    action4.setText(action.getName());
                    break;
                case 4:
                    action5.setVisibility(View.VISIBLE);
                    ((View) action5.getParent()).setVisibility(View.VISIBLE);
                    // emptyView is shown only when a fifth action exists.
                    emptyView.setVisibility(View.VISIBLE);
                    action5.setText(action.getName());
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment came from newInstance, which wrote this
        // key.
        page = Parcels.unwrap(getArguments().getParcelable("EXTRA_INFO_PAGE"));
        actions = page.getInfoPageActions();

        // The activity title comes from the page's thumbnail title, not from its main title.
        getBaseActivity().setTitle(page.getThumbnailTitle());
    }
}
