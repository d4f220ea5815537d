package mobi.alriro.newsticker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.adapter.StickerAdapter;
import mobi.alriro.newsticker.resources.manager.StickerMenuManager;
import mobi.alriro.newsticker.resources.res.BannerRes;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;
import mobi.alriro.newsticker.util.StickerSwap;

/**
 * Sticker picker: a row of category banners under a grid of the selected category's stickers.
 * Done hands the picked stickers to the caller through StickerSwap and returns the banner index
 * and type; back returns nothing.
 */
public class StickerMenuActivity extends Activity implements AdapterView.OnItemClickListener,
        StickerAdapter.OnItemDeleteListener {

    private StickerMenuManager menuManager;
    private StickerAdapter adapter;
    private GridView grid;
    private LinearLayout bannerRow;
    private TextView deleteBtn;
    private int stickerIndex;
    private StickerTypeEnum typeEnum;
    // Picks keyed by category index and sticker name ("category index/name"), in tap order, so
    // they stay with their stickers when a delete moves the later ones up.
    private final Map<String, StickerRes> picks = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_menu);
        menuManager = new StickerMenuManager(this, true, true);
        stickerIndex = getIntent().getIntExtra("stickerIndex", 0);
        // The index was counted on the caller's last visit; the history banner may have gone since.
        if (stickerIndex >= menuManager.getCount()) {
            stickerIndex = 0;
        }
        adapter = new StickerAdapter(this, bannerType(stickerIndex));
        adapter.setOnItemDeleteListener(this);
        grid = (GridView) findViewById(R.id.sticker_grid);
        grid.setOnItemClickListener(this);

        bannerRow = (LinearLayout) findViewById(R.id.sticker_banners);
        int pad = ScreenInfoUtil.dip2px(this, 3);
        for (int i = 0; i < menuManager.getCount(); i++) {
            ImageView banner = new ImageView(this);
            banner.setImageBitmap(((BannerRes) menuManager.getRes(i)).getIconBitmap());
            banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            banner.setBackgroundResource(R.drawable.sticker_banner_bg);
            banner.setPadding(pad, pad, pad, pad);
            final int index = i;
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectBanner(index);
                }
            });
            bannerRow.addView(banner, new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(this, 80),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }

        deleteBtn = (TextView) findViewById(R.id.sticker_delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelete(!adapter.isShowDelete());
            }
        });
        findViewById(R.id.sticker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.sticker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        selectBanner(stickerIndex);
        // Brings the selected banner into view once the row is laid out.
        bannerRow.post(new Runnable() {
            @Override
            public void run() {
                ((HorizontalScrollView) bannerRow.getParent()).scrollTo(bannerRow.getChildAt(stickerIndex).getLeft(), 0);
            }
        });
    }

    private StickerTypeEnum bannerType(int index) {
        return ((BannerRes) menuManager.getRes(index)).getTypeEnum();
    }

    /** Shows the stickers of the banner at index; delete mode is offered for history and DIY. */
    private void selectBanner(int index) {
        stickerIndex = index;
        typeEnum = bannerType(index);
        for (int i = 0; i < bannerRow.getChildCount(); i++) {
            bannerRow.getChildAt(i).setSelected(i == index);
        }
        showDelete(false);
        deleteBtn.setVisibility(typeEnum == StickerTypeEnum.HISTORY || typeEnum == StickerTypeEnum.DIY
                ? View.VISIBLE : View.GONE);
        adapter.notifyStickerType(index, typeEnum);
        // NEWYEAR has the big items. Setting the adapter again drops the views recycled from the
        // other item layout and scrolls back to the top.
        grid.setNumColumns(typeEnum == StickerTypeEnum.NEWYEAR ? 2 : 4);
        grid.setAdapter(adapter);
    }

    private void showDelete(boolean show) {
        adapter.setShowDelete(show);
        deleteBtn.setText(show ? R.string.sticker_delete_end : R.string.sticker_delete);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter ignores taps in delete mode, and so do the picks.
        if (adapter.isShowDelete()) {
            return;
        }
        String key = stickerIndex + "/" + adapter.getItem(position).getName();
        if (picks.remove(key) == null) {
            picks.put(key, adapter.getItem(position));
        }
        adapter.setSelected(stickerIndex, position);
    }

    @Override
    public void itemDelete(StickerRes res) {
        picks.values().remove(res);
        if (typeEnum == StickerTypeEnum.HISTORY) {
            StickerHistory history = StickerHistory.getInstance(this);
            history.getStickerResHistory().remove(res);
            history.putHistory();
            // The grid's manager holds the history list itself, so a refresh shows the removal. An
            // empty history cannot be listed again (its manager would have no list): its banner goes.
            if (history.isNull()) {
                bannerRow.getChildAt(stickerIndex).setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            new File(res.getImageFileName()).delete();
            adapter.notifyStickerType(stickerIndex, typeEnum);
        }
    }

    private void done() {
        StickerSwap.stringList = new ArrayList<>();
        StickerSwap.resMap = new HashMap<>();
        for (StickerRes res : picks.values()) {
            StickerSwap.stringList.add(res.getName());
            StickerSwap.resMap.put(res.getName(), res);
        }
        Intent data = new Intent();
        data.putExtra("stickerIndex", stickerIndex);
        data.putExtra("StickerTypeEnum", typeEnum);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        adapter.dispose();
        for (int i = 0; i < bannerRow.getChildCount(); i++) {
            BitmapUtil.RecycleImageView((ImageView) bannerRow.getChildAt(i));
        }
        super.onDestroy();
    }
}
