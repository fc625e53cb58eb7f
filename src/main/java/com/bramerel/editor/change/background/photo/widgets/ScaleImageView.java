/*
 * Shows a bitmap through a Matrix and lets the user erase parts of it with finger strokes, which
 * are recorded as Paths painted with a CLEAR transfer mode. Touch input goes to one of three
 * handlers: setEraser installs the stroke recorder, setZoomable installs a MultiTouchListener, and
 * setEmpty removes touch handling. The matrix, currentScale, curX/curY and the target fields are
 * shared between onSizeChanged, onDraw and two Handler runnables. ResizeBitmap animates the scale,
 * then checkImageConstraints animates the position so the image fits the view again. Committed
 * strokes live in paths and colors, and undo and redo move them to and from a second pair of
 * lists.
 */
package com.bramerel.editor.change.background.photo.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.editor.change.background.photo.multitoch.MultiTouchListener;

import java.util.ArrayList;

public class ScaleImageView extends View {
    /**
     * Compared with defaultScale in onSizeChanged. defaultScale is private and is assigned nowhere
     * here, so it keeps 0 and the fit-inside branch is the one that runs.
     */
    public static final int DEFAULT_SCALE_FIT_INSIDE = 0;
    static final int DRAG = 1;
    static final int NONE = 0;
    static final int ZOOM = 2;
    Bitmap Bitmap2;
    int MAX_IMAGE_SIZE;
    Paint background;
    Paint circlePaint;
    Rect clipBounds;
    private int containerHeight;
    private int containerWidth;
    float curX;
    float curY;
    float currentScale;
    private int defaultScale;
    float newDist;
    float new_height;
    float new_width;
    float scaleChange;
    float targetRatio;
    float targetScale;
    float targetScaleX;
    float targetScaleY;
    float targetX;
    float targetY;
    private boolean isErasable = false;
    private boolean isZoomable = false;

    /**
     * Eraser handler, installed by setEraser. It turns touches into drawPath segments in image
     * coordinates, so they line up with the matrix that onDraw concatenates before drawing paths.
     */
    OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x;
            float y;
            // Set on every event, so setBrushSize also changes the width of the stroke already in
            // progress, because onDraw draws drawPath with drawPaint.
            drawPaint.setStrokeWidth(brushsize);
            // The vertical scale MSCALE_Y is also used for x. For example, with scale 2 and
            // translation 100, view x 300 maps to 300/2 - 100/2 = 100 in image coordinates.
            matrix.getValues(mv);

            // Map the touch point from view coordinates into image coordinates
            x = event.getX() *  (1 / mv[Matrix.MSCALE_Y]) - (mv[Matrix.MTRANS_X]/mv[Matrix.MSCALE_Y]);
            y = event.getY() * (1 / mv[Matrix.MSCALE_Y]) - (mv[Matrix.MTRANS_Y]/mv[Matrix.MSCALE_Y]);

            // DOWN starts a subpath, MOVE extends it and UP commits it. Any other action returns
            // false, so the event isn't consumed and no redraw is requested.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    drawPath.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    drawPath.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    // Copying the paint freezes this stroke's width and transfer mode, so later
                    // brush-size changes only affect drawPaint and never strokes already
                    // committed.
                    Paint strokePaint = new Paint();
                    strokePaint.set(drawPaint);
                    colors.add(strokePaint);
                    paths.add(drawPath);

                    // A fresh Path is needed because the committed one now lives in paths, and
                    // resetting it would wipe the stored stroke.
                    drawPath = new Path();
                    totalPaths = paths.size();
                    drawPath.reset();
                    break;
                default:
                    return false;
            }
            invalidate();

            return true;
        }
    };
    int totalPaths = 0;
    int totalRemovedPaths = 0;
    int brushsize = 30;

    private Bitmap imgBitmap = null;
    /**
     * Scratch buffer for the touch handler's matrix reads, reused so that no array is allocated
     * per event.
     */
    float[] mv = new float[9];
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    boolean isZoomedImage = false;
    int mode = NONE;
    boolean isAnimating = false;
    float oldDist = 1.0f;
    PointF mid = new PointF();


    /**
     * The no-argument Handler binds to the constructing thread's Looper, so both animation
     * runnables run on that thread and change matrix there.
     */
    private Handler mHandler = new Handler();

    /**
     * onSizeChanged overwrites this with the fit scale, and checkImageConstraints scales back up
     * to it whenever the image is smaller.
     */
    float minScale = 0.4f;
    float maxScale = 2.0f;
    float resizedScale = 1.0f;

    /**
     * paths and colors are parallel: onDraw draws paths.get(i) with colors.get(i), and every add
     * and remove in this class touches both.
     */
    public ArrayList<Path> paths = new ArrayList<>();
    public ArrayList<Paint> colors = new ArrayList<>();
    /**
     * Redo stacks, filled by reDrawUndo and drained in reverse order by reDrawRedo.
     */
    private ArrayList<Path> undonePaths = new ArrayList<>();
    private ArrayList<Paint> colorPaths = new ArrayList<>();

    /**
     * Each tick moves 30% of the remaining gap and reposts itself after 25 ms, so a 100 px gap
     * shrinks to 70, 49, 34 and so on. curX/curY are read before the translate, so the 5 px test
     * at each tick sees the gap as it was before the previous step.
     */
    private Runnable mUpdateImagePositionTask = new Runnable() {
        public void run() {
            if (Math.abs(targetX - curX) >= 5.0f || Math.abs(targetY - curY) >= 5.0f) {
                isAnimating = true;
                float[] values = new float[9];
                matrix.getValues(values);
                currentScale = values[Matrix.MSCALE_X];
                curX = values[Matrix.MTRANS_X];
                curY = values[Matrix.MTRANS_Y];
                matrix.postTranslate((targetX - curX) * 0.3f, (targetY - curY) * 0.3f);
                mHandler.postDelayed(this, 25);
            } else {
                isAnimating = false;
                mHandler.removeCallbacks(mUpdateImagePositionTask);
                float[] values = new float[9];
                matrix.getValues(values);
                currentScale = values[Matrix.MSCALE_X];
                curX = values[Matrix.MTRANS_X];
                curY = values[Matrix.MTRANS_Y];
                // Final step translates by the exact remainder, so the image lands on
                // targetX/targetY with no leftover fraction.
                matrix.postTranslate(targetX - curX, targetY - curY);
            }
            invalidate();
            System.out.println("Entered mUpdateImagePositionTask");
        }
    };


    /**
     * Scale animation toward targetScale around the pivot (targetScaleX, targetScaleY), reposting
     * every 15 ms. When growing from 1 to 2, the factor is 1.2, giving 1.2, then about 1.36. When
     * shrinking from 2 to 1, each factor covers half the remaining ratio: 0.75 gives 1.5, then
     * 0.833 gives 1.25.
     */
    private Runnable mUpdateImageScale = new Runnable() {
        public void run() {
            float tempScale = targetScale / currentScale;
            float changePercent = tempScale - 1;
            // Once the remaining ratio is within 5%, the animation jumps straight to the target
            // instead of creeping.
            if (Math.abs(changePercent) > 0.05) {
                isAnimating = true;
                if (targetScale > currentScale) {
                    scaleChange = 1 + (changePercent * 0.2f);
                    currentScale *= scaleChange;
                    // If a step would overshoot the target, it is undone and scaleChange is set to
                    // 1, which sends this tick into the finishing branch below.
                    if (currentScale > targetScale) {
                        currentScale /= scaleChange;
                        scaleChange = 1;
                    }
                } else {
                    scaleChange = 1 - ((1 - tempScale) * 0.5f);
                    currentScale *= scaleChange;
                    if (currentScale < targetScale) {
                        currentScale /= scaleChange;
                        scaleChange = 1;
                    }
                }
                if (scaleChange != 1) {
                    matrix.postScale(scaleChange, scaleChange, targetScaleX, targetScaleY);
                    mHandler.postDelayed(mUpdateImageScale, 15);
                    invalidate();
                } else {
                    isAnimating = false;
                    scaleChange = 1;
                    // Scales by the exact remaining ratio, so the matrix ends precisely at
                    // targetScale before the position check runs.
                    matrix.postScale(targetScale / currentScale, targetScale / currentScale, targetScaleX, targetScaleY);
                    currentScale = targetScale;
                    mHandler.removeCallbacks(mUpdateImageScale);
                    invalidate();
                    checkImageConstraints();
                }

            } else {
                isAnimating = false;
                scaleChange = 1;
                matrix.postScale(targetScale / currentScale, targetScale / currentScale, targetScaleX, targetScaleY);
                currentScale = targetScale;
                mHandler.removeCallbacks(mUpdateImageScale);
                invalidate();
                checkImageConstraints();
            }
            System.out.println("Entered mUpdateImageScale");
        }
    };
    /**
     * image and imgBitmap both hold the constructor's bitmap: image is what onDraw paints, while
     * imgBitmap drives the layout maths in onSizeChanged and checkImageConstraints.
     */
    Bitmap image;
    int image_width;
    int image_height;
    Bitmap Transparent;
    private Canvas drawCanvas;
    private Path drawPath;
    public Paint drawPaint;
    float screenDensity;

    /**
     * The scratch canvas is sized to the display in pixels, not to the view. background is still
     * null at the drawBitmap call because initPaints runs later, and Canvas.drawBitmap accepts a
     * null paint.
     */
    public ScaleImageView(Context context, Bitmap bitmap) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(Color.TRANSPARENT);

        this.image = bitmap;
        this.imgBitmap = bitmap;
        this.image_width = this.image.getWidth();
        this.image_height = this.image.getHeight();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screen_width = displayMetrics.widthPixels;
        int screen_height = displayMetrics.heightPixels;

        Transparent = Bitmap.createBitmap(screen_width, screen_height, Bitmap.Config.ARGB_8888);

        Bitmap scratchBitmap = Bitmap.createBitmap(screen_width, screen_height, Bitmap.Config.ARGB_4444);
        drawCanvas = new Canvas(scratchBitmap);
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawCanvas.drawBitmap(image, matrix, background);

        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setColor(Color.TRANSPARENT);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushsize);
        drawPaint.setAlpha(0);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- " + image);
        setFocusable(true);
        setFocusableInTouchMode(true);
        screenDensity = context.getResources().getDisplayMetrics().density;
        // initPaints calls setUpDrawing, which replaces drawPath and drawPaint with new objects
        // set up the same way apart from the setAlpha call.
        initPaints();
        setDrawingCacheEnabled(true);
        // The view starts in pan/zoom mode; erasing only begins after setEraser.
        setOnTouchListener(new MultiTouchListener());

    }

    /**
     * Resets the eraser brush: a transparent, round-capped stroke with a CLEAR transfer mode.
     * Calling it discards the in-progress stroke but leaves committed strokes in paths.
     */
    public void setUpDrawing() {

        drawPath = new Path();
        drawPaint = new Paint();
        circlePaint = new Paint();
        drawPaint.setColor(Color.TRANSPARENT);
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawPaint.setAntiAlias(true);
        // setLayerType exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        drawPaint.setStrokeWidth(brushsize);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void initPaints() {
        background = new Paint();
        setUpDrawing();

    }

    /**
     * Fits the image into the view. For a 2000x1000 image in a 1000x1500 view, the width is
     * larger, so scale = 0.5 and offsetTop = (1500 - 500) / 2 = 500. For an 800x1200 image, the
     * height fits instead: scale = 1.25 and offsetLeft = (1000 - 1000) / 2 = 0.
     */
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        this.containerWidth = newWidth;
        this.containerHeight = newHeight;
        if (this.imgBitmap != null) {
            // drawCanvas keeps its scratch bitmap: onDraw fills it with colour, so it must not be the image.
            int imageHeight = this.imgBitmap.getHeight();
            int imageWidth = this.imgBitmap.getWidth();
            float scale;
            int offsetTop = 0;
            int offsetLeft = 0;
            if (this.defaultScale == DEFAULT_SCALE_FIT_INSIDE) {
                if (imageWidth > this.containerWidth) {
                    scale = (float) this.containerWidth / imageWidth;
                    offsetTop = (this.containerHeight - (int) (imageHeight * scale)) / 2;
                } else {
                    scale = (float) this.containerHeight / imageHeight;
                    offsetLeft = (this.containerWidth - (int) (imageWidth * scale)) / 2;
                }
                // setScale replaces the whole matrix, so repeated size changes in this branch
                // don't stack. The other branch uses postTranslate on the existing matrix.
                this.matrix.setScale(scale, scale);
                this.matrix.postTranslate(offsetLeft, offsetTop);
                this.curX = offsetLeft;
                this.curY = offsetTop;
                this.currentScale = scale;
                this.minScale = scale;
            } else {
                if (imageWidth > this.containerWidth) {
                    offsetTop = (this.containerHeight - imageHeight) / 2;
                    this.matrix.postTranslate(0, offsetTop);
                    offsetLeft = 0;
                } else {
                    offsetLeft = (this.containerWidth - imageWidth) / 2;
                    this.matrix.postTranslate(offsetLeft, 0);
                }
                this.curX = offsetLeft;
                this.curY = offsetTop;
                this.currentScale = 1;
                this.minScale = 1.0f;
            }
            invalidate();
            System.out.println("Entered onSizeChanged");
        }
    }

    /**
     * Paints the image through matrix, then concatenates the same matrix so that strokes stored in
     * image coordinates land on the matching pixels. save/restore keeps that transform from
     * leaking past this draw.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (image == null || canvas == null) {

        } else {
            if (drawCanvas == null) {
                drawCanvas = new Canvas(image);
            }
            drawCanvas.drawColor(0xffaaaaaa);
            clipBounds = canvas.getClipBounds();
            canvas.drawBitmap(image, matrix, background);
            canvas.concat(matrix);
            // Bounded by colors but indexing paths, so paths must hold at least as many entries as
            // colors.
            for (int i = 0; i < this.colors.size(); i++) {
                canvas.drawPath(this.paths.get(i), this.colors.get(i));
            }

            // The uncommitted stroke is drawn last, on top of committed strokes.
            canvas.drawPath(drawPath, drawPaint);

            drawCanvas.drawColor(Color.RED);

        }
        canvas.restore();
        invalidate();

    }


    /**
     * Each of these three swaps replaces the previously set listener, so only one input mode is
     * active at a time.
     */
    public void setEraser() {
        setOnTouchListener(onTouchListener);
    }

    public void setZoomable() {
        setOnTouchListener(new MultiTouchListener());
    }

    public void setEmpty() {
        setOnTouchListener(null);
    }


    /**
     * Moves the newest stroke and its paint onto the redo stacks as a pair. With no strokes,
     * nothing happens. New strokes don't clear the redo stacks.
     */
    public void reDrawUndo() {
        System.out.println("paths.size" + this.paths.size());
        if (this.paths.size() > 0) {
            this.undonePaths.add(this.paths.remove(this.paths.size() - 1));

            this.colorPaths.add(this.colors.remove(this.colors.size() - 1));

            invalidate();
        }
    }

    public void reDrawRedo() {
        if (this.undonePaths.size() > 0) {
            this.paths.add(this.undonePaths.remove(this.undonePaths.size() - 1));
            this.colors.add(this.colorPaths.remove(this.colorPaths.size() - 1));

            invalidate();
        }
    }

    /**
     * Raises the scale to minScale around the view centre, then chooses a target position per
     * axis. For a 1000 px view with the image 1200 px wide, diffX = -200: curX 50 targets 0, curX
     * -300 targets -200, and an 800 px image targets 100, which centres it.
     */
    private void checkImageConstraints() {
        if (this.imgBitmap != null) {
            boolean xRefactor = false;
            boolean yRefactor = false;
            float[] values = new float[9];
            this.matrix.getValues(values);
            this.currentScale = values[Matrix.MSCALE_X];
            if (this.currentScale < this.minScale) {
                float refactorScale = this.minScale / this.currentScale;
                this.matrix.postScale(refactorScale, refactorScale, this.containerWidth / 2, this.containerHeight / 2);
                invalidate();
            }
            this.matrix.getValues(values);
            this.currentScale = values[Matrix.MSCALE_X];
            this.curX = values[Matrix.MTRANS_X];
            this.curY = values[Matrix.MTRANS_Y];
            int diffX = this.containerWidth - (int) (this.imgBitmap.getWidth() * this.currentScale);
            int diffY = this.containerHeight - (int) (this.imgBitmap.getHeight() * this.currentScale);
            if (diffX >= 0) {
                xRefactor = true;
                // Integer division, so an odd gap centres one pixel toward the left.
                this.targetX = diffX / 2;
            } else if (this.curX > 0.0f) {
                xRefactor = true;
                this.targetX = 0.0f;
            } else if (this.curX < diffX) {
                xRefactor = true;
                this.targetX = diffX;
            }
            if (diffY >= 0) {
                yRefactor = true;
                this.targetY = diffY / 2;
            } else if (this.curY > 0.0f) {
                yRefactor = true;
                this.targetY = 0.0f;
            } else if (this.curY < diffY) {
                yRefactor = true;
                this.targetY = diffY;
            }
            // An axis that needs no correction keeps its current offset, so the animation moves
            // only the other axis.
            if (xRefactor || yRefactor) {
                if (!yRefactor) {
                    this.targetY = this.curY;
                }
                if (!xRefactor) {
                    this.targetX = this.curX;
                }
                this.isAnimating = true;
                // Removing the pending task first means that only one position animation chain
                // runs, even if this is called repeatedly.
                this.mHandler.removeCallbacks(this.mUpdateImagePositionTask);
                this.mHandler.postDelayed(this.mUpdateImagePositionTask, 100);
            }
            System.out.println("Entered checkImageConstraints");
        }
    }

    /**
     * Straight-line distance between the first two pointers, for example 3 and 4 apart gives 5.
     * The event must carry at least two pointers for getX(1).
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public boolean isZoomedImage() {
        return this.isZoomedImage;
    }

    /**
     * Both branches assign resizedScale, so the target is always 1.0. Clearing pending callbacks
     * before posting keeps a single scale animation running.
     */
    public void ResizeBitmap() {
        this.scaleChange = 1.0f;
        if (Math.abs(this.currentScale) > this.resizedScale) {
            this.targetScale = this.resizedScale;
        } else {
            this.targetScale = this.resizedScale;
        }
        this.targetRatio = this.targetScale / this.currentScale;
        this.mHandler.removeCallbacks(this.mUpdateImageScale);
        this.mHandler.post(this.mUpdateImageScale);

    }

    /**
     * Takes effect on the next eraser touch event, when the handler copies it into drawPaint.
     * Committed strokes keep their own paint copies.
     */
    public void setBrushSize(int brushsize) {
        this.brushsize = brushsize;
    }
}
