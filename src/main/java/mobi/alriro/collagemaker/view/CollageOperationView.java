/*
 * Holds the collage being edited and routes every edit to it. A layout from setPuzzle is sized by
 * applySize to the chosen ratio, then setImages crops the photos into its cells on a background
 * task and shows them only if that layout is still current. Padding, corners and shadow are kept
 * here and pushed to the CollageView together by applyStyle on each change. Backgrounds pass
 * through setBg, which owns one bitmap and recycles the one it replaces. blurFirst and blurSource
 * make the blurred first photo be redone only when that photo changes.
 */
package mobi.alriro.collagemaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.List;

import mobi.alriro.collagemaker.resource.BgColorImageRes;
import mobi.alriro.collagemaker.resource.BgImageRes;
import mobi.alriro.collagemaker.resource.BgTileImageRes;
import mobi.alriro.collagemaker.shadow.ZDepthParam;
import mobi.alriro.collagemaker.shadow.ZDepthShadow;
import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.collage.CollageConfig;
import mobi.alriro.lib.collage.CollageView;
import mobi.alriro.lib.collage.SelectedLayout;
import mobi.alriro.lib.collage.core.ImageLayout;
import mobi.alriro.lib.collage.create.LayoutPuzzle;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * The collage being edited: a CollageView (its first child) centred at the chosen ratio within
 * CollageConfig's bounds, with the background, padding, corners, shadow and the selected cell's
 * edits. Views added over it are part of getResultBitmap.
 */
public class CollageOperationView extends FrameLayout {

    /**
     * setImages calls startLoading as it begins and endLoading once its results are applied or
     * dropped.
     */
    public interface CollageLoadingListener {
        void startLoading();

        void endLoading();
    }

    /** The ratio chosen: 0 none yet (1:1), then 1..5 for 1:1, 4:5, 5:4, 3:4 and 4:3. */
    public int selectScaleBtnNum;
    /** Whether the padding also runs along the collage's outer edge. */
    public boolean isUseCollagePadding = true;

    private final CollageView collageView;
    /**
     * One drawer is reused for every shadow; applyStyle passes it, or null when shadow is off.
     */
    private final ZDepthShadow shadowDrawer = new ZDepthShadow();
    private final ZDepthParam shadowParam = new ZDepthParam();
    private LayoutPuzzle puzzle;
    private List<Uri> uris;
    private CollageLoadingListener loadingListener;
    /**
     * ratio is width over height and stays 1 until a scale is chosen; padding starts at 6 and
     * round at 0.
     */
    private float padding = 6f, round, ratio = 1f;
    private boolean shadow;
    private BgImageRes bgRes;
    /**
     * Owned here: setBg recycles it when another background replaces it. It is null for a colour.
     */
    private Bitmap bgBitmap;
    /** Whether the background is the blurred first photo, and the photo the current blur came from. */
    private boolean blurFirst;
    /**
     * setBg clears it on every background change, so it only names a blur that is still on screen.
     */
    private Uri blurSource;

    public CollageOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        collageView = new CollageView(context);
        // Size 0 until applySize sets it. Added before the layers, so the stickers are drawn over
        // it.
        addView(collageView, new LayoutParams(0, 0, Gravity.CENTER));
        addStickerLayers(context);
    }

    public void setSelectedEditListener(CollageView.SelectedEditListener listener) {
        collageView.setSelectedEditListener(listener);
    }

    public void setCollageLoadingListener(CollageLoadingListener listener) {
        loadingListener = listener;
    }

    /** Shows a new layout; the previous layout's photos are freed. */
    public void setPuzzle(LayoutPuzzle puzzle) {
        // The old cells' bitmaps are recycled here, so the old layout must not be shown again.
        if (this.puzzle != null) {
            for (ImageLayout layout : this.puzzle.getImageLayouts()) {
                layout.recycle();
            }
        }
        this.puzzle = puzzle;
        collageView.setPuzzle(puzzle);
        // applySize also pushes the current padding, corners and shadow to the new layout.
        applySize();
    }

    public LayoutPuzzle getPuzzle() {
        return puzzle;
    }

    /** Crops photo i (round-robin) to cell i off the main thread, between the loading callbacks. */
    public void setImages(final List<Uri> list) {
        uris = list;
        // Captured now. If setPuzzle runs before the crop ends, puzzle no longer equals target and
        // the results are recycled instead of shown.
        final LayoutPuzzle target = puzzle;
        final List<ImageLayout> layouts = target.getImageLayouts();
        // Blurs only when a blurred background is wanted and the first photo is not the one
        // already blurred.
        final boolean blur = blurFirst && !list.get(0).equals(blurSource);
        if (loadingListener != null) {
            loadingListener.startLoading();
        }
        new AsyncTask<Void, Void, Bitmap[]>() {
            @Override
            protected Bitmap[] doInBackground(Void... params) {
                // One slot per cell, plus a last slot for the blurred background.
                Bitmap[] bitmaps = new Bitmap[layouts.size() + 1];
                for (int i = 0; i < layouts.size(); i++) {
                    // With fewer photos than cells the photos repeat: 3 photos and 5 cells give
                    // cells 3 and 4 photos 0 and 1.
                    bitmaps[i] = BitmapCrop.CropItemImage(getContext(), list.get(i % list.size()), layouts.get(i).getImageSize());
                }
                bitmaps[layouts.size()] = blur ? blur(list.get(0)) : null;
                return bitmaps;
            }

            @Override
            protected void onPostExecute(Bitmap[] bitmaps) {
                boolean current = target == puzzle;
                for (int i = 0; i < layouts.size(); i++) {
                    if (current) {
                        setImage(layouts.get(i), bitmaps[i], list.get(i % list.size()));
                    } else if (bitmaps[i] != null) {
                        bitmaps[i].recycle();
                    }
                }
                Bitmap bg = bitmaps[layouts.size()];
                // blurFirst is checked again because the background may have changed during the
                // crop; an unused blur is recycled.
                if (bg != null && blurFirst) {
                    setBg(new BitmapDrawable(getResources(), bg), bg);
                    // Assigned after setBg, which clears it.
                    blurSource = list.get(0);
                } else if (bg != null) {
                    bg.recycle();
                }
                if (loadingListener != null) {
                    loadingListener.endLoading();
                }
            }
        }.execute();
    }

    /** A new bitmap of the collage as shown, without the selection outline. */
    public Bitmap getResultBitmap() {
        // Sized to the collage alone. The translate puts the collage's top-left corner at the
        // origin, so drawing the whole frame captures only that area, sticker layers included.
        Bitmap result = Bitmap.createBitmap(collageView.getWidth(), collageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-collageView.getLeft(), -collageView.getTop());
        // The outline is turned off for this one draw only.
        collageView.setShowSelection(false);
        draw(canvas);
        collageView.setShowSelection(true);
        return result;
    }

    public void initBackground(BgImageRes res) {
        setBackground(res);
    }

    /**
     * A colour fills the collage, a tile repeats, another image is scaled to fill; a resource
     * without an image file (bg_blur) is the first photo blurred.
     */
    public void setBackground(BgImageRes res) {
        bgRes = res;
        blurFirst = false;
        if (res instanceof BgColorImageRes) {
            setBg(new ColorDrawable(((BgColorImageRes) res).getColor()), null);
        } else if (res.getImageFileName() == null || res.getImageFileName().length() == 0) {
            // With no photos yet, only blurFirst is set and setImages makes the blur later. If the
            // same first photo is still blurred on screen, that blur is kept.
            if (uris != null && !uris.get(0).equals(blurSource)) {
                setBlurBackground(uris.get(0));
            }
            // Set after setBlurBackground, which turns it off, so that later photo lists get
            // blurred too.
            blurFirst = true;
        } else {
            Bitmap bmp = res.getLocalImageBitmap();
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
            if (res instanceof BgTileImageRes) {
                // REPEAT on both axes tiles the bitmap at its own size instead of stretching it.
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            setBg(drawable, bmp);
        }
    }

    /** The background last applied by initBackground or setBackground; null before. */
    public BgImageRes getcurBackgroundRes() {
        return bgRes;
    }

    public BgImageRes getBackgroundRes() {
        return bgRes;
    }

    /** The photo blurred, scaled to fill the collage. */
    public void setBlurBackground(Uri uri) {
        // Decodes and blurs on the calling thread, unlike the blur inside setImages.
        Bitmap bmp = blur(uri);
        setBg(new BitmapDrawable(getResources(), bmp), bmp);
        // With blurFirst off, setImages does not replace this blur. blurSource is assigned after
        // setBg because setBg clears it.
        blurFirst = false;
        blurSource = uri;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        applyStyle();
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setAllpadding(float padding) {
        this.padding = padding;
        applyStyle();
    }

    public float getPaddingLayout() {
        return padding;
    }

    /** Corner radius as a fraction of each cell's shorter side. */
    public void setLayoutRound(float round) {
        this.round = round;
        applyStyle();
    }

    public float getLayoutRound() {
        return round;
    }

    public void useCollagePadding() {
        isUseCollagePadding = true;
        applyStyle();
    }

    public void nonuseCollagePadding() {
        isUseCollagePadding = false;
        applyStyle();
    }

    public void changeScale11() {
        setScale(1, 1f);
    }

    public void changeScale45() {
        // The ratio is width over height, so 4:5 is taller than it is wide.
        setScale(2, 4f / 5f);
    }

    public void changeScale54() {
        setScale(3, 5f / 4f);
    }

    public void changeScale34() {
        setScale(4, 3f / 4f);
    }

    public void changeScale43() {
        setScale(5, 4f / 3f);
    }

    /** The selected cell, or null when none is. */
    public SelectedLayout getSelectedLayout() {
        // A new wrapper is made on each call, around the cell that CollageView has selected.
        ImageLayout layout = collageView.getSelected();
        return layout == null ? null : new SelectedLayout(layout);
    }

    /**
     * Puts a new photo into the selected cell, unfiltered, and into the cell's place in the photo
     * list, so that a template change keeps it there.
     */
    public void setSelectedLayoutImage(Bitmap bitmap, Uri uri) {
        ImageLayout layout = collageView.getSelected();
        if (layout != null) {
            setImage(layout, bitmap, uri);
            // The cell index folds onto the photo list the same way setImages assigns photos: with
            // 3 photos, cell 4 writes photo 1.
            uris.set(puzzle.getImageLayouts().indexOf(layout) % uris.size(), uri);
        }
    }

    public void cancelSelectLayout() {
        collageView.cancelSelect();
    }

    public void flipVertical() {
        ImageLayout layout = collageView.getSelected();
        if (layout != null) {
            layout.postScale(1, -1);
        }
    }

    public void flipHorizontal() {
        ImageLayout layout = collageView.getSelected();
        if (layout != null) {
            layout.postScale(-1, 1);
        }
    }

    public void rotationSelectLayout() {
        ImageLayout layout = collageView.getSelected();
        if (layout != null) {
            layout.postRotate(90);
        }
    }

    /** Switches the selected cell between rectangle and circle. */
    public void changeShapeSelectLayout() {
        ImageLayout layout = collageView.getSelected();
        if (layout != null) {
            layout.setCircle(!layout.isCircle());
        }
    }

    public void imageZoomIn() {
        ImageLayout layout = collageView.getSelected();
        if (layout != null) {
            // Zoom in and zoom out use reciprocal factors, so one of each returns about the same
            // scale.
            layout.zoom(1.2f);
        }
    }

    public void imageZoomOut() {
        ImageLayout layout = collageView.getSelected();
        if (layout != null) {
            layout.zoom(1 / 1.2f);
        }
    }

    /** Frees the photos and the background. */
    public void onDestroy() {
        // Each cell's photo is recycled; setBg(null, null) then removes the drawable and recycles
        // the background bitmap.
        if (puzzle != null) {
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                layout.recycle();
            }
        }
        setBg(null, null);
    }

    private void setScale(int num, float ratio) {
        // With no layout yet, only the ratio is kept; setPuzzle applies it later through
        // applySize.
        selectScaleBtnNum = num;
        this.ratio = ratio;
        if (puzzle != null) {
            applySize();
        }
    }

    /** Sizes the collage to the ratio within CollageConfig's bounds. */
    private void applySize() {
        int w = CollageConfig.maxShowWidth, h = CollageConfig.maxShowHeight;
        // The side that would overflow is shrunk. With bounds 1000x800 and ratio 0.8, 1000 > 640,
        // so the collage is 640x800. With ratio 1.25, 1000 > 1000 is false, so h = 800.
        if (w > h * ratio) {
            w = Math.round(h * ratio);
        } else {
            h = Math.round(w / ratio);
        }
        puzzle.setSize(w, h);
        collageView.setLayoutParams(new LayoutParams(w, h, Gravity.CENTER));
        applyStyle();
    }

    private void applyStyle() {
        // The shadow parameters are always passed; the drawer is passed only when shadow is on.
        collageView.setStyle(padding, isUseCollagePadding, round, shadow ? shadowDrawer : null, shadowParam);
    }

    private static void setImage(ImageLayout layout, Bitmap bitmap, Uri uri) {
        Bitmap old = layout.getmBitmap();
        layout.setImageBitmap(bitmap);
        layout.setOriImageUri(uri);
        layout.setGpuFilterType(GPUFilterType.NOFILTER);
        // The old bitmap is recycled only after the cell holds the new one, and not when the same
        // bitmap is set again.
        if (old != null && old != bitmap) {
            old.recycle();
        }
    }

    /** Shows the background drawable and frees the bitmap shown before. */
    private void setBg(Drawable drawable, Bitmap bitmap) {
        collageView.setBackground(drawable);
        // A null bitmap, for a colour or when clearing, still frees the previous one.
        if (bgBitmap != null && bgBitmap != bitmap) {
            bgBitmap.recycle();
        }
        bgBitmap = bitmap;
        // Every background change forgets the blur source; callers that show a blur set it again
        // after this call.
        blurSource = null;
    }

    /** The photo at about 60px, box-blurred twice across and down. */
    private Bitmap blur(Uri uri) {
        // Cropped to about 60px so the blur is cheap; the drawable is stretched to the collage
        // when drawn.
        Bitmap src = BitmapCrop.CropItemImage(getContext(), uri, 60);
        if (src == null) {
            return null;
        }
        int w = src.getWidth(), h = src.getHeight();
        int[] a = new int[w * h], b = new int[w * h];
        src.getPixels(a, 0, w, 0, 0, w, h);
        // Recycled as soon as its pixels have been copied out.
        src.recycle();
        // Each round blurs the rows from a into b, then the columns from b back into a, so the
        // result always ends in a.
        for (int i = 0; i < 2; i++) {
            boxBlur(a, b, w, h, 1, w);
            boxBlur(b, a, h, w, w, 1);
        }
        return Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each pixel with 4 neighbours either side along lines of n pixels. */
    private static void boxBlur(int[] in, int[] out, int n, int lines, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < n; i++) {
                int r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the line's ends and count keeps its true size: at i = 0
                // it spans pixels 0 to 4 (count 5), and mid-line it spans 9.
                for (int k = Math.max(0, i - 4); k <= Math.min(n - 1, i + 4); k++, count++) {
                    int p = in[l * lineStep + k * step];
                    r += p >> 16 & 255;
                    g += p >> 8 & 255;
                    b += p & 255;
                }
                // Alpha is forced opaque. Each channel average stays within 0 to 255, so the
                // shifts cannot overlap.
                out[l * lineStep + i * step] = 0xFF000000 | r / count << 16 | g / count << 8 | b / count;
            }
        }
    }

    // Stickers, texts and the snap caption: layers over the collage, kept to its size.

    private FrameLayout layers;
    private StickerCanvasView stickerView;
    private DragSnapView snapView;

    private void addStickerLayers(Context context) {
        layers = new FrameLayout(context);
        layers.addView(stickerView = new StickerCanvasView(context));
        layers.addView(snapView = new DragSnapView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        addView(layers, new LayoutParams(0, 0, Gravity.CENTER));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Copied on every measure, so the layers follow whatever size applySize gave the collage.
        layers.getLayoutParams().width = collageView.getLayoutParams().width;
        layers.getLayoutParams().height = collageView.getLayoutParams().height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void addSticker(Bitmap bitmap, float x, float y) {
        stickerView.addSticker(bitmap, x, y);
    }

    public void hideStickerView() {
        stickerView.setVisibility(INVISIBLE);
    }

    public void showStickerView() {
        stickerView.setVisibility(VISIBLE);
    }

    public StickerCanvasView getSurfaceView() {
        return stickerView;
    }

    public void setTextStickerInterface(EditTextStickerInterface textStickerInterface) {
        stickerView.setTextStickerInterface(textStickerInterface);
    }

    /** Redraws the texts after one was edited. */
    public void updateWatermarkSticker() {
        stickerView.invalidate();
    }

    public void setSnapListener(DragSnapView.SnapListener listener) {
        snapView.setSnapListener(listener);
    }

    public void addSnapText(CharSequence text) {
        snapView.setText(text);
    }

    /** Shows the caption bar, if it has a text. */
    public void showSnapView() {
        snapView.setVisibility(snapView.length() > 0 ? VISIBLE : GONE);
    }

    public void hideSnapView() {
        snapView.setVisibility(GONE);
    }

    public void setSnapAlpha(int alpha) {
        snapView.setSnapAlpha(alpha);
    }

    public void removeSelectSnap() {
        snapView.removeSnap();
    }
}
