/*
 * Shows a single message: the launch intent carries the message id, onCreate hands that intent to
 * a MessageFragment on first creation, and the screen slides in from the right and slides out to
 * the right when finished.
 */
package com.prilenex.ilumio_hospitality.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.MessageFragment;

public class MessageActivity extends BaseActivity {

    public static Intent createIntent(Context context, Long messageId) {
        Intent intent = new Intent(context, MessageActivity.class);
        // The id travels under EXTRA_MESSAGE_ID in the intent that onCreate passes whole to
        // MessageFragment.newInstance.
        intent.putExtra("EXTRA_MESSAGE_ID", messageId);
        return intent;
    }

    @Override
    protected boolean useBackground() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after finish so the slide-out replaces the default closing transition.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle(R.string.menu_messages);
        // On a restore the fragment manager re-creates the fragment itself, so adding it again
        // would place a second copy.
        if (savedInstanceState == null) {
            MessageFragment newFragment = MessageFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment, newFragment, MessageFragment.TAG).commit();
        }
        overridePendingTransition(R.anim.slide_in_from_right, 0);
    }
}
