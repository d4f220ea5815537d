package mobi.alriro.collagemaker.resource;

import android.content.Context;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The collage templates, one asset file puzzle/&lt;count&gt;.json (a JSON array) per photo count,
 * read on first use. List order is the order of the template strip.
 */
public class LayoutPuzzleManage {
    private static LayoutPuzzleManage manage;
    private final Context context;
    private final SparseArray<List<PuzzleRes>> puzzles = new SparseArray<List<PuzzleRes>>();

    private LayoutPuzzleManage(Context context) {
        this.context = context;
    }

    public static LayoutPuzzleManage getSingletManager(Context context) {
        if (manage == null) {
            manage = new LayoutPuzzleManage(context.getApplicationContext());
        }
        return manage;
    }

    /** The templates for that many photos; empty when there are none. */
    public List<PuzzleRes> getPuzzleRess(int imageCount) {
        List<PuzzleRes> list = puzzles.get(imageCount);
        if (list == null) {
            list = new ArrayList<PuzzleRes>();
            try {
                InputStream in = context.getAssets().open("puzzle/" + imageCount + ".json");
                JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                in.close();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new PuzzleRes(array.getJSONObject(i)));
                }
            } catch (IOException | JSONException e) {
                // No templates for this count.
            }
            puzzles.put(imageCount, list);
        }
        return list;
    }
}
