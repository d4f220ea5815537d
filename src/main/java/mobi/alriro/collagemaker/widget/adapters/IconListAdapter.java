package mobi.alriro.collagemaker.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

import mobi.alriro.collagemaker.R;
import mobi.alriro.lib.collage.core.ImageLayout;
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
        // Cells as large as the thumbnails, which SampleLayoutBuilder made all the same size.
        super(context, puzzles.size(), puzzles.isEmpty() ? 0 : puzzles.get(0).getWidth());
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
                // The cell places its photo the way the collage does: covering it, centred.
                ImageLayout layout = puzzle.getImageLayouts().get(i);
                RectF cell = new RectF(layout.getRect());
                cell.inset(1, 1);
                Bitmap photo = photos != null && i < photos.size() && !photos.get(i).isRecycled() ? photos.get(i) : null;
                layout.setDrawRect(cell);
                layout.setImageBitmap(photo);
                if (photo == null) {
                    paint.setColor(context.getResources().getColor(R.color.bar_placeholder));
                    canvas.drawRect(cell, paint);
                } else {
                    canvas.save();
                    canvas.clipRect(cell);
                    canvas.drawBitmap(photo, layout.getDisplayMatrix(), paint);
                    canvas.restore();
                }
            }
            setThumb(t, thumb);
        }
        notifyDataSetChanged();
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
