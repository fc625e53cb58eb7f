package com.bramerel.editor.change.background.photo.mysticker;

import android.view.MotionEvent;

/**
 * What touching a handle does. The view calls these while the handle is held.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
