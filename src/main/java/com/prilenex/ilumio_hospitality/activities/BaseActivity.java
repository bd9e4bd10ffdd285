/*
 * Shared base for the app's screens. Its setContentView override runs a fixed sequence on every
 * layout: paint the cached background, bind the optional toolbar views, install the toolbar, then
 * call the onContentReady hook, so subclasses should touch injected views there or later. A static
 * LRU cache counted in kilobytes holds the decoded background per orientation for all activities.
 * Each instance takes sticky bus events while started, showing toasts for message events and
 * reacting to unsupported-API and unauthorized events. The result set through setResultData
 * survives recreation via the saved state.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LruCache;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import de.greenrobot.event.EventBus;
import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.core.ApiNotSupportedEvent;
import com.prilenex.ilumio_hospitality.core.FragmentEvent;
import com.prilenex.ilumio_hospitality.core.MessageEvent;
import com.prilenex.ilumio_hospitality.core.ResourceIdEvent;
import com.prilenex.ilumio_hospitality.core.UnauthorizedEvent;
import com.prilenex.ilumio_hospitality.fragments.BaseFragment;
import com.prilenex.ilumio_hospitality.fragments.InfoDialogFragment;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.views.TextView;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = AppUtils.tagFor(BaseActivity.class);

    private static final String TITLE = "TITLE";
    private static final String RESULT_CODE = "RESULT_CODE";
    private static final String RESULT_INTENT = "RESULT_INTENT";

    /**
     * Request code given to the update dialog; a FragmentEvent carrying it opens the store
     * listing.
     */
    private static final int ID_DIALOG_STORE = 9999;

    private static LruCache<String, Bitmap> bitmapCache;

    static {
        // Cache budget in KB is one eighth of the max heap; for example, a 256 MB heap gives
        // 262144 KB / 8 = 32768 KB.
        final int memSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        bitmapCache = new LruCache<String, Bitmap>(memSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than number of items.
                return BaseActivity.sizeOf(bitmap) / 1024;
            }
        };
    }

    /**
     * Bytes of pixel data in the bitmap; sizeOf above divides this by 1024 so entry sizes match
     * the KB budget.
     */
    private static int sizeOf(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    public static Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    /**
     * Flattens an intent into one bundle: the data URI under "_uri", a non-empty action under
     * "_action", then every extra. A null intent gives an empty bundle, and an extra keyed "_uri"
     * or "_action" overwrites the copied value because putAll runs last.
     */
    public static Bundle toBundle(Intent intent) {
        Bundle bundle = new Bundle();
        Uri uri;
        if (intent != null) {
            uri = intent.getData();
            if (uri != null) {
                bundle.putParcelable("_uri", uri);
            }

            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                bundle.putString("_action", action);
            }

            Bundle extraBundle = intent.getExtras();
            if (extraBundle != null) {
                bundle.putAll(extraBundle);
            }
        }
        return bundle;
    }

    @Optional
    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;

    @Optional
    @InjectView(R.id.toolbar_title)
    protected TextView textViewToolbarTitle;

    /**
     * Mirrors what was passed to setResult so it can be saved and restored with the instance
     * state; it starts as cancelled with no data.
     */
    private int resultCode = RESULT_CANCELED;
    private Intent resultIntent = null;

    private void applyBackground() {
        // Looks the target up in the decor view, by default the content root; subclasses pick
        // another view through getBackgroundTargetId.
        final View targetView = getWindow().getDecorView().findViewById(getBackgroundTargetId());
        AppUtils.setBackgroundBitmap(targetView, getBackgroundBitmap(), getResources());
    }

    private void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The built-in title is hidden because setTitle writes into the custom toolbar title
            // view instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setResultData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultIntent = data;
        setResult(resultCode, data);
    }

    /**
     * Replaces whatever is in the container without adding to the back stack.
     * commitAllowingStateLoss lets this run after state is saved, but then the change can be lost
     * if the activity is restored.
     */
    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(getFragmentContainerId(), fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    protected boolean useBackground() {
        return true;
    }

    protected int getBackgroundTargetId() {
        return android.R.id.content;
    }

    public Bitmap getBackgroundBitmap() {
        // The orientation value is part of the key, so for example portrait uses "background1" and
        // landscape "background2".
        final String key = "background" + getResources().getConfiguration().orientation;
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.background);
            cacheBitmap(key, bitmap);
        }
        return bitmap;
    }

    protected void cacheBitmap(String key, Bitmap bitmap) {
        // Keeps the first bitmap stored under a key; a later bitmap for the same key is not
        // cached.
        if (getCachedBitmap(key) == null) {
            bitmapCache.put(key, bitmap);
        }

    }

    public void popAllFragments() {
        // The back stack count is re-read on every iteration while entries are popped, so the loop
        // bound can change while it runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment = getCurrentFragment();
        // Back is swallowed while the current fragment is a BaseFragment that reports full screen;
        // any other fragment, or none, gets the default back handling.
        final boolean callSuper = (fragment != null && fragment instanceof BaseFragment) ? !((BaseFragment) fragment).isFullScreen() : true;
        if (callSuper) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration also delivers sticky events posted earlier, such as an unauthorized
        // event sent before this screen existed.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    /**
     * Hook called at the end of setContentView, after views are injected and the toolbar is set
     * up.
     */
    protected void onContentReady() {

    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * The dialog is shown via runOnUiThread because this handler runs on the posting thread. The
     * event is then cancelled and its sticky copy removed, so no later subscriber or
     * later-registering screen shows the dialog again. Cancelling is only allowed during a post on
     * the posting thread, so a failure there is just logged.
     */
    public void onEvent(ApiNotSupportedEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String message = getString(R.string.api_not_supported);
                final String negativeButton = getString(R.string.update);

                InfoDialogFragment.newInstance(null, message, negativeButton, ID_DIALOG_STORE)
                        .show(getSupportFragmentManager(), InfoDialogFragment.class.getSimpleName());
            }
        });

        try {
            EventBus.getDefault().cancelEventDelivery(event);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage(), e);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Only the update dialog's code is handled: it opens the app's store page, and falls back to
     * the web listing when no app handles market URIs.
     */
    public void onEvent(FragmentEvent event) {
        switch (event.getCode()) {
            case ID_DIALOG_STORE:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
        }
    }

    /**
     * Same delivery pattern as the unsupported-API handler: the work runs on the UI thread, and
     * the event is cancelled and unstuck so only one screen reacts.
     */
    public void onEvent(UnauthorizedEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleUnauthorized();
            }
        });

        try {
            EventBus.getDefault().cancelEventDelivery(event);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage(), e);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * onEventMainThread delivers on the UI thread, so the toast needs no runOnUiThread.
     */
    public void onEventMainThread(MessageEvent event) {
        AppUtils.showToastMessage(event.getMessage());
    }

    public void onEventMainThread(ResourceIdEvent event) {
        AppUtils.showToastMessage(getString(event.getResId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up pops one back stack entry first, and leaves the activity only when the stack
                // is empty.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                } else {
                    finish();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The title is restored only for screens with a toolbar, matching onSaveInstanceState,
        // which saves it only then.
        if (toolbar != null) {
            if (savedInstanceState.containsKey(TITLE)) {
                setTitle(savedInstanceState.getString(TITLE));
            }
        }

        resultCode = savedInstanceState.getInt(RESULT_CODE);
        resultIntent = savedInstanceState.getParcelable(RESULT_INTENT);
        // Re-applies the restored result so the caller still receives it after the activity was
        // recreated.
        setResult(resultCode, resultIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (toolbar != null) {
            outState.putCharSequence(TITLE, textViewToolbarTitle.getText());
        }
        outState.putInt(RESULT_CODE, resultCode);
        outState.putParcelable(RESULT_INTENT, resultIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate already registers, so this only re-registers after onStop has unregistered;
        // registering twice would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While stopped the screen gets no events; sticky ones posted meanwhile arrive on the next
        // onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the user to the main screen if a hotel is still selected, otherwise to hotel
     * selection.
     */
    protected void handleUnauthorized() {
        AppUtils.showToast(R.string.unauthorized);
        if (GuestSessionManager.getInstance().hasHotel()) {
            startActivity(MainActivity.createIntent(this));
        } else {
            startActivity(SelectHotelActivity.createIntentWithBack(this, false));
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        // Order matters: the background needs the decor view, injection needs the inflated layout,
        // and setupToolbar reads the injected toolbar.
        super.setContentView(layoutResID);
        if (useBackground()) {
            applyBackground();
        }
        ButterKnife.inject(this);
        setupToolbar();
        onContentReady();
    }

    @Override
    public void setTitle(CharSequence title) {
        // With a custom title view the text goes there, since setupToolbar hides the action bar's
        // own title.
        if (textViewToolbarTitle != null) {
            textViewToolbarTitle.setText(title);
        } else {
            super.setTitle(title);
        }
    }
}
