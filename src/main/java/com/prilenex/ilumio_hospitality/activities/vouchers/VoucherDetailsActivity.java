/*
 * Opens the details of one voucher. createIntent stores the voucher in the intent under
 * "EXTRA_VOUCHER", wrapped with Parceler, and onCreate passes that intent to a
 * VoucherDetailsFragment placed in the base layout's fragment container.
 */
package com.prilenex.ilumio_hospitality.activities.vouchers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.activities.BaseActivity;
import com.prilenex.ilumio_hospitality.fragments.vouchers.VoucherDetailsFragment;
import com.prilenex.ilumio_hospitality.network.data.vouchers.VoucherData;

import org.parceler.Parcels;

public class VoucherDetailsActivity extends BaseActivity {
    public static Intent createIntent(Context context, VoucherData voucher) {
        Intent intent = new Intent(context, VoucherDetailsActivity.class);
        intent.putExtra("EXTRA_VOUCHER", Parcels.wrap(voucher));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // brings it back itself, and replacing it again would discard the restored fragment and
        // its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, VoucherDetailsFragment.newInstance(getIntent()), VoucherDetailsFragment.TAG).commit();
        }
    }
}
