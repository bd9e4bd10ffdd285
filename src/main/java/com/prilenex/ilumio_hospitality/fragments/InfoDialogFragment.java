/*
 * Shows a non-cancelable AlertDialog with an optional title, a message, one button and an optional
 * image, all taken from its arguments Bundle. The newInstance factories pack their parameters into
 * that Bundle, onCreate copies them into fields, onCreateDialog builds the dialog from those
 * fields, and onResume swaps the positive button's handler for a DialogButtonListener.
 * onCreateDialog relies on onCreate having run first, which the DialogFragment lifecycle provides.
 */
package com.prilenex.ilumio_hospitality.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilenex.ilumio_hospitality.R;

public class InfoDialogFragment extends DialogFragment {
    /**
     * Bundle keys shared by createArguments, which writes the values, and onCreate, which reads
     * them back, so both sides must use the same key.
     */
    private static String messageKey = "EXTRA_MESSAGE";
    private static String requestCodeKey = "EXTRA_REQUEST_CODE";
    private static String buttonKey = "EXTRA_BUTTON";
    private static String titleKey = "EXTRA_TITLE";
    private static String imageUrlKey = "EXTRA_IMAGE_URL";
    /**
     * Package-private so DialogButtonListener can read it; 0 means the button only dismisses, any
     * other value is posted as a FragmentEvent.
     */
    int requestCode;
    private String title;
    private String message;
    private String buttonText;
    private String imageUrl;

    /**
     * Uses request code 0, so pressing the button dismisses the dialog instead of posting an
     * event.
     */
    public static InfoDialogFragment newInstance(String title, String message, String btnText) {
        InfoDialogFragment dlg = new InfoDialogFragment();
        dlg.setArguments(createArguments(title, message, btnText, 0));
        return dlg;
    }

    public static InfoDialogFragment newInstance(String title, String message, String btnText, int requestCode) {
        InfoDialogFragment dlg = new InfoDialogFragment();
        dlg.setArguments(createArguments(title, message, btnText, requestCode));
        return dlg;
    }

    /**
     * Only this factory stores an image URL; for the others onCreate reads null and no image view
     * is added.
     */
    public static InfoDialogFragment newInstance(String title, String message, String btnText, int requestCode, String imageUrl) {
        InfoDialogFragment dlg = new InfoDialogFragment();
        Bundle arguments = createArguments(title, message, btnText, requestCode);
        arguments.putString(imageUrlKey, imageUrl);
        dlg.setArguments(arguments);
        return dlg;
    }

    private static Bundle createArguments(String title, String message, String btnText, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(titleKey, title);
        bundle.putString(messageKey, message);
        bundle.putString(buttonKey, btnText);
        bundle.putInt(requestCodeKey, requestCode);
        return bundle;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.setMessage(message)
                .setPositiveButton(buttonText, new DismissClickListener(this))
                .create();
        // A null title leaves the dialog without a title bar text; the message is passed to the
        // builder as it is.
        if (title != null) {
            dialog.setTitle(title);
        }
        // TextUtils.isEmpty is true for null and for a zero-length string, so either case skips
        // inflating the image layout.
        if (!TextUtils.isEmpty(imageUrl)) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View dialogImageView = inflater.inflate(R.layout.view_info_dialog, null);
            ImageView image = (ImageView) dialogImageView.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(imageUrl, image);
            dialog.setView(dialogImageView);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(titleKey);
        message = getArguments().getString(messageKey);
        buttonText = getArguments().getString(buttonKey);
        requestCode = getArguments().getInt(requestCodeKey);
        imageUrl = getArguments().getString(imageUrlKey, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back presses and touches outside no longer close the dialog. The next statement replaces
        // the positive button's own View listener, which bypasses AlertDialog's automatic dismiss,
        // so DialogButtonListener alone decides whether the dialog closes.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new DialogButtonListener(this));
    }
}
