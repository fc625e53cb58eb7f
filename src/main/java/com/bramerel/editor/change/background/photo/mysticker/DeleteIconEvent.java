/*
 * Handle action that ignores down and move, and on release asks the view to drop its selected
 * sticker; the view does nothing when no sticker is selected.
 */
package com.bramerel.editor.change.background.photo.mysticker;

import android.view.MotionEvent;

/**
 * Removes the selected sticker when the handle is released.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
