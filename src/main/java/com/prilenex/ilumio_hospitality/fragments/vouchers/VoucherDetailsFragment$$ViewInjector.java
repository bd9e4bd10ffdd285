/*
 * Copies three views from the inflated voucher details layout into the fragment's fields on
 * inject, looking each one up by resource id, and sets them back to null on reset.
 */
package com.prilenex.ilumio_hospitality.fragments.vouchers;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.prilenex.ilumio_hospitality.R;

public class VoucherDetailsFragment$$ViewInjector<T extends VoucherDetailsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    // findRequiredView throws with a message naming the field when the layout has no view with
    // that id, so the layout and the fields must stay in step.
    target.imageViewImage = finder.castView(finder.findRequiredView(source, R.id.image, "field 'imageViewImage'"), R.id.image, "field 'imageViewImage'");
    target.imageViewQrCode = finder.castView(finder.findRequiredView(source, R.id.qrcode, "field 'imageViewQrCode'"), R.id.qrcode, "field 'imageViewQrCode'");
    target.textViewCode = finder.castView(finder.findRequiredView(source, R.id.code, "field 'textViewCode'"), R.id.code, "field 'textViewCode'");
  }

  @Override public void reset(T target) {
    target.imageViewImage = null;
    target.imageViewQrCode = null;
    target.textViewCode = null;
  }
}
