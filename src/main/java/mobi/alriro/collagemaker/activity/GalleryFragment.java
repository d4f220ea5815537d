package mobi.alriro.collagemaker.activity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.alriro.collagemaker.utils.IconBitmapPool;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.MediaSelectedListener;

/**
 * One gallery page: a grid of the thumbnails of the images over 100000 bytes in one folder (or
 * in every folder for "all"), newest first. A tap reports that photo's content Uri to the
 * listener given, or else to the host activity. The host applies its own selection rules
 * (GalleryActivity checks the limit on each report), so every tap is reported.
 */
public class GalleryFragment extends Fragment {
    private static final String FOLDER_KEY = "folder";
    private static final int COLUMNS = 3;

    private final List<Uri> uris = new ArrayList<>();
    private MediaSelectedListener listener;

    /** folder is "all" or the absolute path of the photos' parent folder; listener may be null. */
    public static GalleryFragment newInstance(MediaOptions options, String folder, int maxSelect, MediaSelectedListener listener) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString(FOLDER_KEY, folder);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    /**
     * The photos are read each time the page's view is made, so a page that the pager takes back
     * (as after the storage grant) lists what the library gives then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uris.clear();
        queryImages(getArguments().getString(FOLDER_KEY));
        final int size = ScreenInfoUtil.screenWidth(getContext()) / COLUMNS;
        GridView grid = new GridView(getContext());
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public Object getItem(int position) {
                return uris.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = (ImageView) convertView;
                if (cell == null) {
                    cell = new ImageView(parent.getContext());
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                }
                IconBitmapPool.getSingleton().loadIcon(cell, uris.get(position), size);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaSelectedListener target = listener != null ? listener : (MediaSelectedListener) getActivity();
                target.onHasSelected(Collections.singletonList(new MediaItem(uris.get(position))));
            }
        });
        return grid;
    }

    /**
     * Reads the folder's images over 100000 bytes from the media library, newest first; none while
     * the library refuses access.
     */
    private void queryImages(String folder) {
        Cursor cursor;
        try {
            cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.SIZE + ">?", new String[]{"100000"},
                    MediaStore.Images.Media.DATE_ADDED + " desc");
        } catch (SecurityException e) {
            return;
        }
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            String path = cursor.getString(1);
            // For a folder page, the image's parent folder must be that folder itself.
            if ("all".equals(folder) || path != null && path.startsWith(folder) && path.lastIndexOf('/') == folder.length()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        }
        cursor.close();
    }

    /** Frees this page's thumbnails. */
    public void release() {
        IconBitmapPool.getSingleton().remove(uris);
    }
}
