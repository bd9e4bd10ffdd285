/*
 * Shows one voucher passed in through the fragment arguments: onCreate unwraps it and sets the
 * screen title, and onViewReady fills in its code text, loads its image by URL and builds a QR
 * code from the code. The QR bitmap is made on an IO thread through an RxJava Observable and set
 * on the view on the main thread. The subscription is kept so onDestroy can cancel it.
 */
package com.prilenex.ilumio_hospitality.fragments.vouchers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;
import com.prilenex.ilumio_hospitality.fragments.BaseFragment;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.network.data.vouchers.VoucherData;
import com.prilenex.ilumio_hospitality.views.TextView;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

import org.parceler.Parcels;

public class VoucherDetailsFragment extends BaseFragment {
    public static final String TAG = AppUtils.tagFor(VoucherDetailsFragment.class);

    @InjectView(R.id.code)
    protected TextView textViewCode;

    @InjectView(R.id.image)
    protected ImageView imageViewImage;

    @InjectView(R.id.qrcode)
    protected ImageView imageViewQrCode;

    private VoucherData voucher;
    private Subscription subscription;

    /**
     * The intent's extras become the arguments, so they must carry the wrapped voucher under
     * "EXTRA_VOUCHER" for onCreate to read. Retaining the instance keeps voucher across
     * configuration changes.
     */
    public static VoucherDetailsFragment newInstance(Intent intent) {
        VoucherDetailsFragment fragment = new VoucherDetailsFragment();
        fragment.setArguments(intent.getExtras());
        fragment.setRetainInstance(true);
        return fragment;
    }

    private void showQrCode(Bitmap bitmap) {
        imageViewQrCode.setImageBitmap(bitmap);
    }

    /**
     * Runs on the IO scheduler and pushes one bitmap built from the voucher code.
     */
    private void emitQrCode(Subscriber<? super Bitmap> subscriber) {
        subscriber.onNext(AppUtils.createQrCode(voucher.getCode()));
    }

    @Override
    protected void onViewReady() {
        textViewCode.setText(voucher.getCode());
        ImageLoader.getInstance().displayImage(voucher.getImageUrl(), imageViewImage);

        // QR code is generated in the background and shown on the main thread
        subscription = rx.Observable.<Bitmap>create(this::emitQrCode)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showQrCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_voucher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parceler rebuilds the VoucherData object from the Parcelable stored in the arguments.
        voucher = Parcels.unwrap(getArguments().getParcelable("EXTRA_VOUCHER"));
        getBaseActivity().setTitle(voucher.getTitle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscription is still null if onViewReady never ran.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

}
