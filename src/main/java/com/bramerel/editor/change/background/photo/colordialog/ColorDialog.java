/*
 * Wraps an AmbilWarnaDialog so that both listener callbacks carry this ColorDialog rather than the
 * library's dialog; show() just shows the wrapped picker.
 */
package com.bramerel.editor.change.background.photo.colordialog;

import android.content.Context;

import yuku.ambilwarna.AmbilWarnaDialog;

/** Colour picker dialog: the ambilwarna picker does the work and its answer goes on to the listener. */
public class ColorDialog {
    private final AmbilWarnaDialog dialog;

    public interface OnColorDialogListener {
        void onOk(ColorDialog dialog, int color);

        void onCancel(ColorDialog dialog);
    }

    public ColorDialog(Context context, int color, final OnColorDialogListener listener) {
        // The starting colour goes straight to the picker; each library callback is forwarded with
        // ColorDialog.this, so a listener can tell which wrapper answered.
        dialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog d) {
                listener.onCancel(ColorDialog.this);
            }

            @Override
            public void onOk(AmbilWarnaDialog d, int picked) {
                listener.onOk(ColorDialog.this, picked);
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
