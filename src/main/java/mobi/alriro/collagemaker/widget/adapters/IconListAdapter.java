package mobi.alriro.collagemaker.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

import mobi.alriro.collagemaker.R;
import mobi.alriro.lib.collage.create.LayoutPuzzle;

/**
 * The template strip: one thumbnail per template, its cells grey until setImages brings the
 * photos, which are then drawn into the cells in order. Template 0, built first, starts selected.
 */
public class IconListAdapter extends ThumbListAdapter {

    public interface OnSelectPosition {
        void onClickPosition(int position);
    }

    private final List<LayoutPuzzle> puzzles;
    private OnSelectPosition onSelectPosition;

    public IconListAdapter(Context context, List<LayoutPuzzle> puzzles) {
        super(context, puzzles.size());
        this.puzzles = puzzles;
        setImages(null);
        setSelected(0);
    }

    public void setOnSelectPosition(OnSelectPosition onSelectPosition) {
        this.onSelectPosition = onSelectPosition;
    }

    /** Redraws every thumbnail with these photos, the i-th photo in the i-th cell. */
    public void setImages(List<Bitmap> photos) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int t = 0; t < puzzles.size(); t++) {
            LayoutPuzzle puzzle = puzzles.get(t);
            Bitmap thumb = Bitmap.createBitmap(puzzle.getWidth(), puzzle.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(thumb);
            canvas.drawColor(Color.WHITE);
            for (int i = 0; i < puzzle.getImageLayouts().size(); i++) {
                RectF cell = new RectF(puzzle.getImageLayouts().get(i).getRect());
                cell.inset(1, 1);
                Bitmap photo = photos != null && i < photos.size() ? photos.get(i) : null;
                if (photo == null || photo.isRecycled()) {
                    paint.setColor(context.getResources().getColor(R.color.bar_placeholder));
                    canvas.drawRect(cell, paint);
                } else {
                    canvas.drawBitmap(photo, centerCrop(photo, cell), cell, paint);
                }
            }
            setThumb(t, thumb);
        }
        notifyDataSetChanged();
    }

    /** The middle part of the photo with the cell's aspect ratio. */
    private static Rect centerCrop(Bitmap photo, RectF cell) {
        float scale = Math.max(cell.width() / photo.getWidth(), cell.height() / photo.getHeight());
        int w = Math.round(cell.width() / scale);
        int h = Math.round(cell.height() / scale);
        int left = (photo.getWidth() - w) / 2;
        int top = (photo.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onClickThumb(int position) {
        if (onSelectPosition != null) {
            onSelectPosition.onClickPosition(position);
        }
    }

    public void onDestroy() {
        dispose();
    }
}
