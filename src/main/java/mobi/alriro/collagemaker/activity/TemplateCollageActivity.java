/*
 * Runs the template collage editor. onCreate reads the photo URIs from the launching intent, sizes
 * the collage area to the screen and builds the fixed views. onStart builds a thumbnail layout for
 * each template matching the photo count and crops small previews for them in the background, and
 * onResume then applies template 0 through iniPuzzle. Bottom-bar buttons open one secondary bar at
 * a time, since hideAllBar closes the others, and selecting a single cell swaps the bottom bar for
 * a per-photo bar with its own filter list. Flags such as isCreate, isTouch, isChangeBlur and
 * isBgBlur carry state between these callbacks, and every filter starts from a fresh crop of the
 * original photo URI.
 */
package mobi.alriro.collagemaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.application.CollagemakerApplication;
import mobi.alriro.collagemaker.resource.BgImageManager;
import mobi.alriro.collagemaker.resource.BgImageRes;
import mobi.alriro.collagemaker.resource.LayoutPuzzleManage;
import mobi.alriro.collagemaker.resource.PuzzleRes;
import mobi.alriro.collagemaker.share.ShareActivity;
import mobi.alriro.collagemaker.utils.SampleAsyncMultiBitmapCrop;
import mobi.alriro.collagemaker.view.CollageOperationView;
import mobi.alriro.collagemaker.view.DragSnapView;
import mobi.alriro.collagemaker.view.EditTextStickerInterface;
import mobi.alriro.collagemaker.widget.AdjustBarView;
import mobi.alriro.collagemaker.widget.BackSuperiorMenuBar;
import mobi.alriro.collagemaker.widget.BgImageListView;
import mobi.alriro.collagemaker.widget.BottomBarView;
import mobi.alriro.collagemaker.widget.FilterBarView;
import mobi.alriro.collagemaker.widget.ScaleBarView;
import mobi.alriro.collagemaker.widget.SinglePicBarView;
import mobi.alriro.collagemaker.widget.SnapEditView;
import mobi.alriro.collagemaker.widget.adapters.BgImageBlurListAdapter;
import mobi.alriro.collagemaker.widget.adapters.IconListAdapter;
import mobi.alriro.instafilter.GPUFilter;
import mobi.alriro.instafilter.resource.GPUFilterRes;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.ad.AdLoaderFactory;
import mobi.alriro.lib.ad.AdmobAdLoder;
import mobi.alriro.lib.bitmap.AsyncBitmapCrop23;
import mobi.alriro.lib.bitmap.AsyncBitmapCropExecute;
import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.bitmap.OnBitmapCropListener;
import mobi.alriro.lib.bitmap.multi.AsyncMultiBitmapsCrop;
import mobi.alriro.lib.collage.CollageConfig;
import mobi.alriro.lib.collage.CollageView;
import mobi.alriro.lib.collage.PuzzleExtras;
import mobi.alriro.lib.collage.SelectedLayout;
import mobi.alriro.lib.collage.core.ImageLayout;
import mobi.alriro.lib.collage.create.DefaultLayoutBuilder;
import mobi.alriro.lib.collage.create.LayoutFactory;
import mobi.alriro.lib.collage.create.LayoutPuzzle;
import mobi.alriro.lib.collage.create.SampleLayoutBuilder;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.instatextview.textview.AndroidBug5497Workaround;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.swap.SwapBitmap;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.sysutillib.SysInfoUtil;
import mobi.alriro.newsticker.activity.StickerMenuActivity;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerHistory;
import mobi.alriro.newsticker.util.StickerSwap;

import vn.tungdx.mediapicker.CropListener;
import vn.tungdx.mediapicker.MediaItem;

/**
 * 模板的拼图界面
 */
public class TemplateCollageActivity extends FragmentActivityTemplate implements CropListener, FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition, BottomBarView.BottomBarListener, EditTextStickerInterface {
    /**
     * Container for the second-level bars (adjust, scale, filter, background list); hideAllBar,
     * hideSinglePicBar and onHasSelected remove them from here.
     */
    private RelativeLayout secondaryMenu;

    /**
     * Stays true until onResume has built the first puzzle. It gates the one-time template list
     * build in onStart and the first iniPuzzle in onResume, so returning from the sticker or
     * gallery screens does not rebuild the collage.
     */
    private boolean isCreate = true;

    /**
     * Photo count from the "image_Number" extra, default 1; it selects which template list
     * LayoutPuzzleManage returns in onStart and iniPuzzle.
     */
    private int imageNumber;
    /**
     * Index into the template list for imageNumber; onStart resets it to 0 on first start and
     * onClickPosition sets it to the tapped thumbnail.
     */
    private int templateNumber;
    /**
     * Base size from SysConfig, divided down by getIconCollageCropSize to size the thumbnail
     * crops.
     */
    private int sys_img_quality;
    private RecyclerView iconListView;
    /**
     * Parsed form of string_uris, in the same order; iniPuzzle hands it to the collage view and
     * onStart crops previews from it.
     */
    private ArrayList<Uri> uriList;
    private BottomBarView bottomBarView;
    private SinglePicBarView singlePicBarView;
    private ScaleBarView scaleBarView;
    private AdjustBarView adjustBarView;
    private FilterBarView filterView;
    private BackSuperiorMenuBar backSuperiorMenuBar;
    private SnapEditView snapEditView;
    private ArrayList<String> string_uris;
    private TextView text;
    private IconListAdapter iconListAdapter;
    private FrameLayout rootLayout;
    private InstaTextView instaTextView;
    private RelativeLayout toorBar;
    private CollageOperationView collageOperationView;
    private ImageView fcImageView;
    private FrameLayout nativeView;
    /**
     * Created while the activity is constructed, so its posts run on the main thread; loading
     * callbacks use it to show and dismiss the dialog, and recursionFilter uses it to chain steps.
     */
    private Handler handler = new Handler();
    /**
     * Last filter chosen for all photos at once; onClickAllFliter preselects it when the bar is
     * reopened.
     */
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
    private BgImageListView bgImageListView;
    /**
     * Set once a blurred background is picked; after that iniPuzzle stops touching the background
     * on template changes and only updates the shadow.
     */
    private boolean isChangeBlur = false;

    /**
     * Set once the user presses the shadow button; from then on iniPuzzle applies
     * BottomBarView.ShadowSelected instead of the new template's own shadow flag.
     */
    private boolean isTouch = false;

    /**
     * True while the current background is a blur; clickBgListBar then skips preselecting an image
     * resource in the list. Picking an image background clears it.
     */
    private boolean isBgBlur = false;


    /**
     * Sent to the sticker menu and read back from its result; onActivityResult may raise it by one
     * the first time stickers are added with history present.
     */
    private int stickerIndex;
    private StickerTypeEnum typeEnum = StickerTypeEnum.EMOJI;

    /**
     * Request code for the sticker menu, matched in onActivityResult.
     */
    public static int STICKER_RESULT = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because iniView looks up every view by id.
        setContentView(R.layout.activity_template_collage);
        //传值打开该activity
        Intent it = getIntent();
        // Nothing is set up unless the "uris" extra holds photos. If it is missing, uriList stays
        // null, and if it is empty, uriList stays empty; onResume skips the collage in both cases.
        string_uris = it.getStringArrayListExtra("uris");
        // A missing extra leaves every view field null. onStart relies on this, because
        // iconListView stays null and it returns before touching uriList.
        if (null != string_uris) {
            uriList = new ArrayList<Uri>();
            if (null != string_uris && string_uris.size() > 0) {
                for (int i = 0; i < string_uris.size(); i++) {
                    uriList.add(Uri.parse(string_uris.get(i)));
                }
                // Read only when at least one URI exists, so imageNumber stays 0 otherwise.
                imageNumber = it.getIntExtra("image_Number", 1);
                sys_img_quality = SysConfig.getImageQuality();

                // Height reserved for the ad strip: 90dp on screens wider than 500dp, 50dp
                // otherwise.
                int adHeight;
                if (ScreenInfoUtil.screenWidthDp(TemplateCollageActivity.this) > 500) {
                    adHeight = ScreenInfoUtil.dip2px(TemplateCollageActivity.this, 90);
                } else {
                    adHeight = ScreenInfoUtil.dip2px(CollagemakerApplication.context, 50);
                }
                //设置拼图范围大小
                int sWidth = ScreenInfoUtil.screenWidth(TemplateCollageActivity.this);
                // Collage height is the screen height minus the bars and the ad strip. For
                // example, a 640dp-tall normal screen with a 50dp ad leaves 640 - 190 - 50 =
                // 400dp; small screens subtract 153dp instead of 190dp because fitSmallScreen
                // shrinks the bars.
                int sHeight;
                if (SysConfig.isMinScreen()) {
                    sHeight = ScreenInfoUtil.screenHeight(CollagemakerApplication.context) - ScreenInfoUtil.dip2px(CollagemakerApplication.context, 153)- adHeight;
                } else {
                    sHeight = ScreenInfoUtil.screenHeight(CollagemakerApplication.context) - ScreenInfoUtil.dip2px(CollagemakerApplication.context, 190)- adHeight;
                }
                // Sets the maximum collage display size before any puzzle is built in onResume.
                CollageConfig.InitMaxShowSize(sWidth, sHeight);
                iniView();
                // The local placeholder image goes in first; loadAdmobNormalAd removes it from the
                // same container once a network ad reports it has loaded.
                loadFotoCollageAd();
                loadAdmobNormalAd();
                AndroidBug5497Workaround.assistActivity(this);
            }
        }
    }

    //改模板以后的初始化拼图
    private void iniPuzzle() {
        //初始化layoutPuzzle
        LayoutFactory layoutFactory = new LayoutFactory();
        // iniPuzzle rebuilds the full-size puzzle for templateNumber and reapplies background,
        // shadow and photos; onResume calls it once and onClickPosition calls it on every template
        // change.
        LayoutPuzzleManage manager = LayoutPuzzleManage.getSingletManager(this.getApplication());
        // getPuzzleRess(imageNumber) is the same list onStart used for the thumbnails, so
        // templateNumber lines up with the adapter position.
        PuzzleRes puzzleRes = manager.getPuzzleRess(imageNumber).get(templateNumber);
        LayoutPuzzle puzzle;
        // DefaultLayoutBuilder produces the full-size layout, while onStart uses
        // SampleLayoutBuilder for the small icons.
        DefaultLayoutBuilder defaultLayoutBuilder = new DefaultLayoutBuilder(this.getApplication());
        layoutFactory.buildLayouts(puzzleRes.getJsonObject(), defaultLayoutBuilder);
        puzzle = defaultLayoutBuilder.getResult();
        collageOperationView.setPuzzle(puzzle);
        puzzle.setName(puzzleRes.getName());
        PuzzleExtras puzzleExtras = puzzle.getPuzzleExtras();
        //背景图
        BgImageManager bgmanager = BgImageManager.getInstance(getApplicationContext());
        // Without a blur, the background is (re)applied: the user's current one is kept if set,
        // otherwise the template's named image background or resource 0 is used. In every branch
        // the shadow follows one rule: BottomBarView.ShadowSelected once isTouch is set, otherwise
        // the template's flag, with the bottom bar icon synced to it.
        if (!isChangeBlur) {
            if (collageOperationView != null && bottomBarView != null) {
                // A null current background means none has been applied yet, which is the case on
                // the first build.
                if (collageOperationView.getcurBackgroundRes() == null) {
                    if (puzzleExtras != null && puzzleExtras.isImageBackground()) {
                        String name = puzzleExtras.getImageBgName();
                        BgImageRes bgImageRes = (BgImageRes) bgmanager.getRes(name);
                        // initBackground is used the first time; later template changes call
                        // setBackground with the kept resource instead.
                        collageOperationView.initBackground(bgImageRes);
                        if (isTouch) {
                            collageOperationView.setShadow(BottomBarView.ShadowSelected);
                        } else {
                            collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                            if (puzzle.getPuzzleExtras().shadowSelected()) {
                                bottomBarView.setShadowImage(true);
                            } else {
                                bottomBarView.setShadowImage(false);
                            }
                        }
                    } else {
                        // Templates that name no image background fall back to resource index 0 of
                        // BgImageManager.
                        BgImageRes bgImageRes = (BgImageRes) bgmanager.getRes(0);
                        collageOperationView.initBackground(bgImageRes);
                        if (isTouch) {
                            collageOperationView.setShadow(BottomBarView.ShadowSelected);
                        } else {
                            collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                            if (puzzle.getPuzzleExtras().shadowSelected()) {
                                bottomBarView.setShadowImage(true);
                            } else {
                                bottomBarView.setShadowImage(false);
                            }
                        }
                    }
                } else {
                    // Keeps a background the user chose when switching templates instead of
                    // resetting to the template's default.
                    BgImageRes bgImageRes = collageOperationView.getcurBackgroundRes();
                    collageOperationView.setBackground(bgImageRes);
                    if (isTouch) {
                        collageOperationView.setShadow(BottomBarView.ShadowSelected);
                    } else {
                        collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                        if (puzzle.getPuzzleExtras().shadowSelected()) {
                            bottomBarView.setShadowImage(true);
                        } else {
                            bottomBarView.setShadowImage(false);
                        }
                    }
                }
            }
        } else {
            // After a blur has been chosen, the blurred background is left untouched whatever the
            // template says, and only the shadow is updated by the same rule.
            if (collageOperationView != null && bottomBarView != null) {
                if (collageOperationView.getcurBackgroundRes() == null) {
                    if (puzzleExtras != null && puzzleExtras.isImageBackground()) {
                        if (isTouch) {
                            collageOperationView.setShadow(BottomBarView.ShadowSelected);
                        } else {
                            collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                            if (puzzle.getPuzzleExtras().shadowSelected()) {
                                bottomBarView.setShadowImage(true);
                            } else {
                                bottomBarView.setShadowImage(false);
                            }
                        }
                    } else {
                        if (isTouch) {
                            collageOperationView.setShadow(BottomBarView.ShadowSelected);
                        } else {
                            collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                            if (puzzle.getPuzzleExtras().shadowSelected()) {
                                bottomBarView.setShadowImage(true);
                            } else {
                                bottomBarView.setShadowImage(false);
                            }
                        }
                    }
                } else {
                    if (isTouch) {
                        collageOperationView.setShadow(BottomBarView.ShadowSelected);
                    } else {
                        collageOperationView.setShadow(puzzle.getPuzzleExtras().shadowSelected());
                        if (puzzle.getPuzzleExtras().shadowSelected()) {
                            bottomBarView.setShadowImage(true);
                        } else {
                            bottomBarView.setShadowImage(false);
                        }
                    }
                }
            }
        }
        //设置图片
        collageOperationView.setImages(uriList);
    }

    /**
     * Finds the fixed views, wires the collage view's callbacks to this activity, and adds the
     * first bottom bar.
     */
    private void iniView() {
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        //放置拼图的view布局
        collageOperationView = (CollageOperationView) findViewById(R.id.collage_operation);
        // Lets the collage view call editTextSticker when a placed text sticker is tapped for
        // editing.
        collageOperationView.setTextStickerInterface(this);
        // Selecting a cell swaps the bottom bar for the single-photo bar, and deselecting restores
        // it.
        collageOperationView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectEdit(boolean select) {
                if (select) {
                    showSinglePicBar();
                } else {
                    hideSinglePicBar();
                }
            }
        });
        // Loading may be reported from any thread, so dialog calls are posted through handler to
        // run on the main thread.
        collageOperationView.setCollageLoadingListener(new CollageOperationView.CollageLoadingListener() {
            @Override
            public void startLoading() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProcessDialog();
                    }
                });
            }

            @Override
            public void endLoading() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                    }
                });
            }
        });
        // A double-click on an existing snap text opens the snap editor with that text
        // preselected.
        collageOperationView.setSnapListener(new DragSnapView.SnapListener() {
            @Override
            public void doubleClick(TextView textView) {
                clickSnap(textView);
            }

            @Override
            public void removeSnap() {

            }

        });

        toorBar = (RelativeLayout) findViewById(R.id.toor_layout);
        secondaryMenu = (RelativeLayout) findViewById(R.id.secondary_menu);
        // The bottom bar is created in code rather than inflated, because showSinglePicBar and
        // hideSinglePicBar remove it and add a new one.
        bottomBarView = new BottomBarView(this);
        bottomBarView.setBottomBarListener(this);
        toorBar.addView(bottomBarView);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateCollageActivity.this.finish();
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TemplateCollageActivity.this, ShareActivity.class);
                // The rendered collage is handed to ShareActivity through the static
                // SwapBitmap.swapIn, set before the activity starts.
                SwapBitmap.swapIn = collageOperationView.getResultBitmap();
                TemplateCollageActivity.this.startActivity(intent);
            }
        });

        text = (TextView) findViewById(R.id.app_logo_txt);
        text.setTypeface(CollagemakerApplication.TextFont);

        iconListView = (RecyclerView) findViewById(R.id.icon_list_view);
        // Compact sizes must match the smaller chrome heights subtracted in onCreate.
        if (SysConfig.isMinScreen()) {
            fitSmallScreen();
        }
    }

    /**
     * Shrinks the chrome for small screens: a 38dp top bar and a 38dp bottom bar, with the 86dp
     * secondary menu stacked directly above the bottom bar through a 38dp bottom margin.
     */
    private void fitSmallScreen() {
        text.setTextSize(14);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 86));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.bottomMargin = ScreenInfoUtil.dip2px(this, 38);
        secondaryMenu.setLayoutParams(lp);

        View topBar = findViewById(R.id.square_top_bar);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 38));
        topBar.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 38));
        lp7.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        toorBar.setLayoutParams(lp7);

        View back = findViewById(R.id.btn_back);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(this, 50), ScreenInfoUtil.dip2px(this, 38));
        back.setLayoutParams(lp3);

        View share = findViewById(R.id.btn_share);
        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(this, 50), ScreenInfoUtil.dip2px(this, 38));
        lp4.gravity = Gravity.RIGHT;
        share.setLayoutParams(lp4);

        // The ad strip is 50dp tall and starts just below the 38dp top bar.
        View ad = findViewById(R.id.collage_ad);
        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(this, 50));
        lp5.topMargin = ScreenInfoUtil.dip2px(this, 38);
        ad.setLayoutParams(lp5);

        View layout = findViewById(R.id.collage_layout);
        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Bottom margin 122dp (86 + 36) keeps the collage clear of the secondary menu and the
        // bottom bar.
        lp6.bottomMargin = ScreenInfoUtil.dip2px(this, 86 + 36);
        lp6.topMargin = ScreenInfoUtil.dip2px(this, 86);
        layout.setLayoutParams(lp6);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onStart has reset templateNumber and built the icon list, and only when
        // photos were supplied; isCreate then blocks later resumes from rebuilding.
        if (isCreate && uriList != null && !uriList.isEmpty()) {
            iniPuzzle();
            isCreate = false;
        }
    }

    private ArrayList<LayoutPuzzle> puzzles;

    @Override
    protected void onStart() {
        // On the first start, builds one thumbnail layout per template for imageNumber and starts
        // cropping preview bitmaps for them.
        if (isCreate) {
            LayoutPuzzleManage manager = LayoutPuzzleManage.getSingletManager(this.getApplication());
            List<PuzzleRes> baselist = manager.getPuzzleRess(imageNumber);
            puzzles = new ArrayList<LayoutPuzzle>();
            LayoutFactory layoutFactory = new LayoutFactory();
            for (PuzzleRes puzzleRes : baselist) {
                // Thumbnail size is 55 on small screens and 90 otherwise.
                SampleLayoutBuilder sampleLayoutBuilder = new SampleLayoutBuilder(this.getApplication(), SysConfig.isMinScreen() ? 55 : 90);
                layoutFactory.buildLayouts(puzzleRes.getJsonObject(), sampleLayoutBuilder);
                LayoutPuzzle puzzle = sampleLayoutBuilder.getResult();
                puzzles.add(puzzle);
            }
            iconListAdapter = new IconListAdapter(this, puzzles);
            // iconListView is null when onCreate found no photos; super.onStart must still be
            // called, because Android requires it.
            if (iconListView == null) {
                super.onStart();
                return;
            }
            iconListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            iconListAdapter.setOnSelectPosition(this);
            iconListView.setAdapter(iconListAdapter);

            //根据需要的裁剪数设置裁剪尺寸
            int cropSize = getIconCollageCropSize(sys_img_quality, uriList.size());
            //异步生成拼图的模板的图片集合
            SampleAsyncMultiBitmapCrop.AsyncMutiBitmapCropExecute(this, uriList, cropSize, new AsyncMultiBitmapsCrop.OnMultiBitmapCropListener() {
                @Override
                public void onMultiBitmapCropStart() {

                }

                @Override
                public void onMultiBitmapCropSuccess(List<Bitmap> bmps) {
                    if (iconListAdapter != null) {
                        iconListAdapter.setImages(bmps);
                    }
                }

                @Override
                public void onMultiBitmapCriopFaile() {

                }
            });
            // The first template is the default; onResume then builds it through iniPuzzle.
            templateNumber = 0;
        }

        super.onStart();
    }

    //返回时添加贴纸
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stickers picked in the sticker menu arrive through the static StickerSwap list and map,
        // which are cleared afterwards so a later return does not add them again.
        if (data != null && requestCode == STICKER_RESULT) {
            stickerIndex = data.getIntExtra("stickerIndex", 0);
            // The type comes back with the index, so the sticker menu reopens on the same tab.
            typeEnum = (StickerTypeEnum) data.getSerializableExtra("StickerTypeEnum");
            List<String> list = StickerSwap.stringList;
            if (list != null && list.size() > 0) {
                Random r = new Random();
                // Each sticker gets a random x in [100dp, screenWidth - 100dp). For example, a
                // 1080px-wide screen at density 3 gives maxW = 480 and x in [300, 780).
                float maxW = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(this, 200);
                float maxH, minH;
                // The vertical band depends on screen size: y = minH + random(maxH). For example,
                // a small screen at density 2 gives y in [172, 472).
                if (SysConfig.isMinScreen()) {
                    minH = ScreenInfoUtil.dip2px(this, 86);
                    maxH = ScreenInfoUtil.dip2px(this, 150);
                } else {
                    if (ScreenInfoUtil.screenWidth(this) > ScreenInfoUtil.dip2px(this, 590)) {
                        minH = ScreenInfoUtil.dip2px(this, 135);
                        maxH = ScreenInfoUtil.dip2px(this, 200);
                    } else {
                        minH = ScreenInfoUtil.dip2px(this, 95);
                        maxH = ScreenInfoUtil.dip2px(this, 200);
                    }
                }
                for (String str : list) {
                    float tempX = r.nextInt((int) maxW) + ScreenInfoUtil.dip2px(this, 100);
                    float tempY = r.nextInt((int) maxH) + minH;
                    addSticker(StickerSwap.resMap.get(str), tempX, tempY);
                }
                // isFirst stores its key the first time it returns true, so this increment happens
                // at most once for the key "addSticker".
                if (StickerHistory.getInstance(this).getStickerResHistory().size() > 0) {
                    if (isFirst("addSticker")) {
                        stickerIndex++;
                    }
                }
                StickerSwap.stringList = null;
                StickerSwap.resMap = null;
            }
        }else if (data != null && requestCode == GalleryActivity.SELECT_SINGLE) {
            String imagePath = data.getStringExtra(GalleryActivity.SELECT_SINGLE_RESULT_URI_KEY);
            Uri uri = Uri.parse(imagePath);
            onHasSelected(uri);
        }
    }

    /**
     * Crop edge for the template thumbnails: quality / count / 3 for four or more photos, else
     * quality / count / 5. For example, 960 with 2 photos gives 96, and 960 with 6 photos gives 53
     * after integer division.
     */
    public int getIconCollageCropSize(int sys_img_quality, int imageNum) {
        int crop_size;
        if (imageNum >= 4) {
            crop_size = sys_img_quality / imageNum / 3;
        } else {
            crop_size = sys_img_quality / imageNum / 5;
        }
        return crop_size;
    }

    /**
     * The chosen image returns through onActivityResult with GalleryActivity.SELECT_SINGLE and
     * then goes to onHasSelected.
     */
    private void showSelectPhotoFragment() {
        //打开图片选择界面
        Intent intent = new Intent(TemplateCollageActivity.this, GalleryActivity.class);
        intent.putExtra(GalleryActivity.START_ACTIVITY_KEY, GalleryActivity.SELECT_SINGLE);
        startActivityForResult(intent, GalleryActivity.SELECT_SINGLE);
    }

    @Override
    public void onSuccess(MediaItem mediaItem) {

    }

    /**
     * Crops the new photo to the selected cell's image size, places it in that cell, and rebuilds
     * the per-photo filter bar from the new bitmap. Nothing happens if no cell or image layout is
     * selected or the URI is null.
     */
    public void onHasSelected(final Uri uri) {
        final AsyncBitmapCrop23 asyncBitmapCrop23 = new AsyncBitmapCrop23();
        if (collageOperationView != null && collageOperationView.getSelectedLayout() != null) {
            SelectedLayout selectedLayout = collageOperationView.getSelectedLayout();
            final ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (null != uri && null != imageLayout) {
                //设置裁剪的uri和裁剪尺寸
                asyncBitmapCrop23.setData(TemplateCollageActivity.this, uri, imageLayout.getImageSize());
                asyncBitmapCrop23.setOnBitmapCropListener(new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bmp) {
                        // The crop result may be null or recycled, and then the cell keeps its old
                        // image.
                        if (null != bmp && !bmp.isRecycled()) {
                            collageOperationView.setSelectedLayoutImage(bmp, uri);
                            //显示第二层的列表
                            if (filterView != null) {
                                // The previous filter bar is detached and disposed before the new
                                // one replaces it, so only one sits in secondaryMenu.
                                secondaryMenu.removeView(filterView);
                                filterView.dispose();
                            }
                            filterView = new FilterBarView(TemplateCollageActivity.this, bmp);
                            filterView.setmListener(new OnFilterListener());
                            secondaryMenu.addView(filterView);
                        }
                    }
                });
                asyncBitmapCrop23.execute();
            }
        }
    }


    @Override
    public void onBackStackChanged() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sticker history is persisted whenever the screen leaves the foreground, not only on
        // destroy.
        StickerHistory.getInstance(this).putHistory();
    }

    @Override
    protected void onDestroy() {
        // Each helper view releases its own resources here; every call is null-guarded because
        // onCreate may have built none of them.
        if (collageOperationView != null) {
            collageOperationView.onDestroy();
        }

        if (iconListAdapter != null) {
            iconListAdapter.onDestroy();
        }

        if (filterView != null) {
            filterView.dispose();
        }

        if (bgImageListView != null) {
            bgImageListView.dispose();
            bgImageListView = null;
        }

        if (instaTextView != null) {
            instaTextView.dispose();
        }
        // ShadowSelected is static, so it is reset so the next editor does not inherit this
        // session's shadow choice.
        BottomBarView.ShadowSelected = false;
        BitmapUtil.RecycleImageView(fcImageView);
        super.onDestroy();
    }

    /**
     * Draws the sticker's local bitmap at (x, y) on the collage and records it in sticker history.
     */
    public void addSticker(StickerRes res, float x, float y) {
        collageOperationView.addSticker(res.getLocalImageBitmap(), x, y);
        StickerHistory.getInstance(getApplication()).addSticker(res);
    }

    /**
     * Back is handled in priority order: the single-photo bar first, then the text editor, then
     * the background list's back bar, and otherwise the activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (singlePicBarView != null) {
                collageOperationView.cancelSelectLayout();
                hideSinglePicBar();
                return false;
            }
            //文字编辑界面
            if (instaTextView != null) {
                // When backKey returns true the editor handled the key and the overlay reference
                // is dropped; otherwise the activity finishes.
                if (instaTextView.backKey()) {
                    instaTextView = null;
                } else {
                    finish();
                }
                return false;
            }
            if (backSuperiorMenuBar != null) {
                // The background list collapses, and showBackMenuBar then removes the back bar
                // because it is currently shown.
                if (bgImageListView != null) {
                    bgImageListView.hideList();
                }
                showBackMenuBar();
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the icon adapter when a template thumbnail is tapped.
     */
    @Override
    public void onClickPosition(int position) {
        //拼图的模板变化了，重新设置模板
        templateNumber = position;
        // The highlight moves first, then the full puzzle is rebuilt for the new index.
        iconListAdapter.setSelected(position);
        iniPuzzle();
    }

    @Override
    public void onClick(BottomBarView.BottomBarBtns btns) {
        if (btns == BottomBarView.BottomBarBtns.TEMPLATE) {
            // The template list is reopened only if hidden, and hideAllBar clears any other
            // secondary bar first.
            if (iconListView.getVisibility() == View.GONE) {
                hideAllBar();
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
                iconListView.clearAnimation();
                iconListView.setAnimation(anim);
                iconListView.setVisibility(View.VISIBLE);
            }
        } else if (btns == BottomBarView.BottomBarBtns.ADJUST) {
            clickAdjustBar();
        } else if (btns == BottomBarView.BottomBarBtns.BLUR) {
            clickBgListBar();
        } else if (btns == BottomBarView.BottomBarBtns.SCALE) {
            clickScaleBar();
        } else if (btns == BottomBarView.BottomBarBtns.STICKER) {
            // The current sticker type and index are passed so the menu opens where the user left
            // it; the result returns under STICKER_RESULT.
            Intent intent = new Intent(this, StickerMenuActivity.class);
            intent.putExtra("StickerTypeEnum", typeEnum);
            intent.putExtra("stickerIndex", stickerIndex);
            intent.putExtra("remove", false);
            startActivityForResult(intent, STICKER_RESULT);
        } else if (btns == BottomBarView.BottomBarBtns.FLITER) {
            onClickAllFliter();
        } else if (btns == BottomBarView.BottomBarBtns.FONT) {
            clickWatermark();
        } else if (btns == BottomBarView.BottomBarBtns.SHADOW) {
            // Toggles the current shadow, and isTouch makes iniPuzzle keep the user's setting on
            // later template changes instead of each template's default.
            if (collageOperationView.isShadow()) {
                collageOperationView.setShadow(false);
            } else {
                collageOperationView.setShadow(true);
            }
            isTouch = true;
        } else if (btns == BottomBarView.BottomBarBtns.SNAP) {
            clickSnap(null);
        }
    }

    /**
     * Opens the aspect-ratio bar unless it is already open. selectScaleBtnNum 0 means no ratio has
     * been picked yet, so button 1 is marked.
     */
    private void clickScaleBar() {
        if (scaleBarView == null) {
            hideAllBar();
            scaleBarView = new ScaleBarView(this);
            if (TemplateCollageActivity.this.collageOperationView.selectScaleBtnNum == 0) {
                TemplateCollageActivity.this.collageOperationView.selectScaleBtnNum = 1;
                scaleBarView.setSelectScaleBtn(TemplateCollageActivity.this.collageOperationView.selectScaleBtnNum);
            } else {
                scaleBarView.setSelectScaleBtn(TemplateCollageActivity.this.collageOperationView.selectScaleBtnNum);
            }
            scaleBarView.setScaleBarListener(new ScaleBarView.ScaleBarListener() {
                @Override
                public void onScaleBarClick(ScaleBarView.ScaleBarBtns btns) {
                    // Buttons map to numbers 1 = 1:1, 2 = 4:5, 3 = 5:4, 4 = 3:4 and 5 = 4:3, and a
                    // change is requested only when a different ratio is tapped.
                    if (btns == ScaleBarView.ScaleBarBtns.SCALE11) {
                        if (TemplateCollageActivity.this.collageOperationView.selectScaleBtnNum != 1) {
                            TemplateCollageActivity.this.collageOperationView.changeScale11();
                        }
                    } else if (btns == ScaleBarView.ScaleBarBtns.SCALE45) {
                        if (TemplateCollageActivity.this.collageOperationView.selectScaleBtnNum != 2) {
                            TemplateCollageActivity.this.collageOperationView.changeScale45();
                        }
                    } else if (btns == ScaleBarView.ScaleBarBtns.SCALE54) {
                        if (TemplateCollageActivity.this.collageOperationView.selectScaleBtnNum != 3) {
                            TemplateCollageActivity.this.collageOperationView.changeScale54();
                        }
                    } else if (btns == ScaleBarView.ScaleBarBtns.SCALE34) {
                        if (TemplateCollageActivity.this.collageOperationView.selectScaleBtnNum != 4) {
                            TemplateCollageActivity.this.collageOperationView.changeScale34();
                        }
                    } else if (btns == ScaleBarView.ScaleBarBtns.SCALE43) {
                        if (TemplateCollageActivity.this.collageOperationView.selectScaleBtnNum != 5) {
                            TemplateCollageActivity.this.collageOperationView.changeScale43();
                        }
                    }
                }
            });

            secondaryMenu.addView(scaleBarView);
            Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            scaleBarView.clearAnimation();
            scaleBarView.startAnimation(anim3);


        }
    }

    /**
     * Opens the spacing and corner bar unless it is already open; slider values are scaled to
     * collage units.
     */
    private void clickAdjustBar() {
        if (adjustBarView == null) {
            hideAllBar();
            adjustBarView = new AdjustBarView(this);
            adjustBarView.setAdjustBarProgressListener(new AdjustBarView.AdjustBarInProgressListener() {
                @Override
                public void onProgressChanged(int progress) {
                    // Padding is half the slider value; for example, progress 40 gives padding 20.
                    collageOperationView.setAllpadding(progress * 0.5f);
                }

                @Override
                public void onRoundChanged(int progress) {
                    // Corner rounding is progress / 200; for example, progress 40 gives 0.2.
                    collageOperationView.setLayoutRound(progress / 200.0f);
                }

                @Override
                public void onMarginModeChanged(boolean selectPaddingModel) {
                    if (selectPaddingModel) {
                        collageOperationView.useCollagePadding();
                    } else {
                        collageOperationView.nonuseCollagePadding();
                    }
                }
            });

            // The inverse conversions seed the sliders from the current collage: padding 20
            // becomes 40, and rounding 0.2 becomes 40.
            adjustBarView.setSeekBarInProgress((int) (collageOperationView.getPaddingLayout() / 0.5f));
            adjustBarView.setSeekRoundBarProgress((int) (collageOperationView.getLayoutRound() * 200));
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            adjustBarView.clearAnimation();
            adjustBarView.setAnimation(anim);
            adjustBarView.setSelectPaddingModel(collageOperationView.isUseCollagePadding);
            secondaryMenu.addView(adjustBarView);
        }
    }

    /**
     * Opens the background list unless it is already open; it is built against the current puzzle.
     */
    private void clickBgListBar() {
        if (null == bgImageListView) {
            hideAllBar();
            bgImageListView = new BgImageListView(getApplicationContext(), collageOperationView.getPuzzle());
            //点击了模糊
            bgImageListView.setClickBlurListener(new BgImageBlurListAdapter.ClickBlurListener() {
                @Override
                public void onClickItem(Uri res) {
                    // Picking a blur sets both flags: isChangeBlur freezes the background across
                    // template changes, and isBgBlur stops image preselection.
                    collageOperationView.setBlurBackground(res);
                    isChangeBlur = true;
                    isBgBlur = true;
                }
            });
            bgImageListView.setLoadingListener(new CollageOperationView.CollageLoadingListener() {
                @Override
                public void startLoading() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProcessDialog();
                        }
                    });
                }

                @Override
                public void endLoading() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProcessDialog();
                        }
                    });
                }
            });
            bgImageListView.setBgItemClickListener(new BgImageListView.BgItemClickListener() {
                @Override
                public void onClickRes(BgImageRes imageRes) {
                    collageOperationView.setBackground(imageRes);
                    // Choosing an image background clears isBgBlur but leaves isChangeBlur set.
                    isBgBlur = false;
                }
            });
            bgImageListView.setOnShowListListener(new BgImageListView.OnShowListListener() {
                @Override
                public void onShowList() {
                    // Expanding the list adds the back bar so Back or its finish button can
                    // collapse it.
                    showBackMenuBar();
                }
            });
            // Preselects the current image resource only when the background is not a blur.
            if (!isBgBlur) {
                bgImageListView.setSelectRes(collageOperationView.getBackgroundRes());
            }
            secondaryMenu.addView(bgImageListView);
            Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            bgImageListView.clearAnimation();
            bgImageListView.startAnimation(anim1);
        }
    }

    /**
     * Toggles the back bar: it is added with an upward animation when absent, and removed and
     * nulled with a downward one when present. onKeyDown and the finish button rely on this to
     * close it.
     */
    private void showBackMenuBar() {
        if (backSuperiorMenuBar == null) {
            backSuperiorMenuBar = new BackSuperiorMenuBar(this);
            backSuperiorMenuBar.setOnBackMenuBarListener(new BackSuperiorMenuBar.OnBackMenuBarListener() {
                @Override
                public void onClickFinish() {
                    if (bgImageListView != null) {
                        bgImageListView.hideList();
                    }
                    showBackMenuBar();
                }
            });

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_show_anim);
            backSuperiorMenuBar.clearAnimation();
            backSuperiorMenuBar.startAnimation(anim);

            toorBar.addView(backSuperiorMenuBar);
        } else {

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_show_anim);
            backSuperiorMenuBar.clearAnimation();
            backSuperiorMenuBar.startAnimation(anim);

            toorBar.removeView(backSuperiorMenuBar);
            backSuperiorMenuBar = null;
        }
    }

    //水印
    public void clickWatermark() {
        // Posted to a new main-thread Handler so the overlay is built after the current click
        // returns. The sticker surface is hidden while editing, and findshEditing removes the
        // overlay.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void startEditing() {

                    }

                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        instaTextView = null;
                    }
                });
                rootLayout.addView(instaTextView);
                instaTextView.addText();
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                instaTextView.getShowTextView().setIsTouchResult(true);
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Opens the text overlay on an existing TextDrawer; when editing ends, the overlay is removed
     * and the collage's text sticker is refreshed.
     */
    @Override
    public void editTextSticker(final TextDrawer textDrawer) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void startEditing() {

                    }

                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        collageOperationView.updateWatermarkSticker();
                        instaTextView = null;
                    }
                });
                rootLayout.addView(instaTextView);
                instaTextView.editText(textDrawer);
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Opens the snap text editor only if none is open; all three editor callbacks show the snap
     * view again and remove the editor.
     */
    public void clickSnap(TextView textView) {
        if (null == snapEditView) {
            snapEditView = new SnapEditView(this);
            snapEditView.setListener(new SnapEditView.SnapEditListener() {
                @Override
                public void doneEdit(CharSequence chars, int alph) {
                    // Only doneEdit adds new text, while changeText applies the alpha and remove
                    // deletes the selected snap.
                    collageOperationView.addSnapText(chars);
                    collageOperationView.showSnapView();
                    collageOperationView.setSnapAlpha(alph);
                    removeSnapEditView();
                }

                @Override
                public void changeText(int alph) {
                    collageOperationView.showSnapView();
                    collageOperationView.setSnapAlpha(alph);
                    removeSnapEditView();
                }

                @Override
                public void remove() {
                    collageOperationView.showSnapView();
                    collageOperationView.removeSelectSnap();
                    removeSnapEditView();
                }
            });
            // A non-null textView is a double-clicked existing snap, which the editor then edits
            // instead of starting empty.
            if (textView != null) {
                snapEditView.setSelectText(textView);
            }

            snapEditView.showEditView();
            // The snap layer is hidden while the editor is on screen and shown again by the
            // editor's callbacks.
            collageOperationView.hideSnapView();
            rootLayout.addView(snapEditView);
        }
    }

    public void removeSnapEditView() {
        if (null != snapEditView) {
            rootLayout.removeView(snapEditView);
            snapEditView = null;
        }
    }

    /**
     * Opens the filter bar for all photos. Its preview comes from a bundled icon, which is
     * recycled right after the bar is built from it.
     */
    private void onClickAllFliter() {
        if (filterView == null) {
            hideAllBar();
            Bitmap bmp = BitmapUtil.getImageFromResourceFile(getResources(), R.mipmap.img_filter_icon);
            filterView = new FilterBarView(this, bmp);
            if (null != bmp && !bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
            }
            filterView.setmListener(new OnFilterAllListener());
            secondaryMenu.addView(filterView);
            Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            filterView.clearAnimation();
            filterView.setAnimation(anim1);
            // Marks the filter last applied to every photo.
            filterView.selectFilter(allSeletType);
        }
    }

   

    /**
     * Closes every secondary bar and hides the template list. The filter bar and background list
     * are disposed, while the adjust and scale bars are only dropped. Each hide animation is set
     * just before its view is removed.
     */
    private void hideAllBar() {
        if (iconListView.getVisibility() == View.VISIBLE) {
            iconListView.setVisibility(View.GONE);
        }
        if (adjustBarView != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            adjustBarView.clearAnimation();
            adjustBarView.setAnimation(anim);
            secondaryMenu.removeView(adjustBarView);
            adjustBarView = null;
        }
        if (filterView != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            filterView.clearAnimation();
            filterView.setAnimation(anim);
            secondaryMenu.removeView(filterView);
            filterView.dispose();
            filterView = null;
        }
        if (null != bgImageListView) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            bgImageListView.clearAnimation();
            bgImageListView.setAnimation(anim);
            secondaryMenu.removeView(bgImageListView);
            bgImageListView.dispose();
            bgImageListView = null;
        }
        if (null != scaleBarView) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            scaleBarView.clearAnimation();
            scaleBarView.setAnimation(anim);
            secondaryMenu.removeView(scaleBarView);
            scaleBarView = null;
        }
    }

    /**
     * Replaces the bottom bar with the single-photo bar and builds a filter bar for the selected
     * cell. When the bar is already showing, as when moving to another cell, isAnim is false, so
     * nothing animates and the stickers are not hidden again.
     */
    private void showSinglePicBar() {
        boolean isAnim = true;
        //隐藏拼图的最底部第一层操作栏
        if (bottomBarView != null) {
            toorBar.removeView(bottomBarView);
            bottomBarView = null;
        }
        //放入第一层的拼图部分操作
        if (singlePicBarView != null) {
            toorBar.removeView(singlePicBarView);
            singlePicBarView = null;
            isAnim = false;
        }
        // Clears any open secondary bar so the new filter bar is the only one in secondaryMenu.
        hideAllBar();
        singlePicBarView = new SinglePicBarView(this);
        singlePicBarView.setSinglePicListener(new SinglePicBarView.SinglePicListener() {
            @Override
            public void onClick(SinglePicBarView.SinglePicBtns btns) {
                if (btns == SinglePicBarView.SinglePicBtns.BREAK) {
                    collageOperationView.cancelSelectLayout();
                    hideSinglePicBar();
                } else if (btns == SinglePicBarView.SinglePicBtns.REPLACE) {
                    showSelectPhotoFragment();
                } else if (btns == SinglePicBarView.SinglePicBtns.FLIP) {//垂直翻转
                    collageOperationView.flipVertical();
                } else if (btns == SinglePicBarView.SinglePicBtns.MIRROR) { //水平翻转
                    collageOperationView.flipHorizontal();
                } else if (btns == SinglePicBarView.SinglePicBtns.ROTATE) {//旋转
                    collageOperationView.rotationSelectLayout();
                } else if (btns == SinglePicBarView.SinglePicBtns.CIRCULAR) {//改变形状
                    collageOperationView.changeShapeSelectLayout();
                } else if (btns == SinglePicBarView.SinglePicBtns.ZOOM_IN) {//放大
                    collageOperationView.imageZoomIn();
                } else if (btns == SinglePicBarView.SinglePicBtns.ZOOM_OUT) {//缩小
                    collageOperationView.imageZoomOut();
                }
            }
        });
        if (isAnim) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_show_anim);
            singlePicBarView.clearAnimation();
            singlePicBarView.setAnimation(anim);
        }
        toorBar.addView(singlePicBarView);

        //操作单张图片的滤镜和隐藏贴图
        if (filterView != null) {
            // A filter bar left from an earlier cell is disposed before the new one is created.
            secondaryMenu.removeView(filterView);
            filterView.dispose();
            filterView = null;
        }
        //这里创建了新的滤镜列表
        SelectedLayout selectedLayout = collageOperationView.getSelectedLayout();
        ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
        if (null != imageLayout) {
            if (null != imageLayout.getOriImageUri()) {
                // A 300px preview is cropped from the original URI so filter thumbnails show the
                // unfiltered photo; it is recycled right after the bar is built.
                Bitmap oriSBitmap = BitmapCrop.CropItemImage(this, imageLayout.getOriImageUri(), 300);
                //显示第二层的列表
                filterView = new FilterBarView(this, oriSBitmap);
                //回收裁剪的小图
                if (null != oriSBitmap && !oriSBitmap.isRecycled()) {
                    oriSBitmap.recycle();
                    oriSBitmap = null;
                }
                filterView.setmListener(new OnFilterListener());
                secondaryMenu.addView(filterView);
                if (isAnim) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
                    filterView.clearAnimation();
                    filterView.setAnimation(anim);
                }
                // Marks the filter already applied to this cell.
                filterView.selectFilter(imageLayout.getGpuFilterType());
            }
        }

        if (isAnim) {
            collageOperationView.hideStickerView();
        }
    }

    /**
     * Reverses showSinglePicBar: the template list returns, the single-photo and filter bars are
     * removed, the selection is cleared, stickers are shown again, and a new bottom bar is added.
     */
    private void hideSinglePicBar() {
        if (iconListView != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
            iconListView.clearAnimation();
            iconListView.setAnimation(anim);
            iconListView.setVisibility(View.VISIBLE);
        }
        if (singlePicBarView != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.down_show_anim);
            singlePicBarView.clearAnimation();
            singlePicBarView.setAnimation(anim);
            toorBar.removeView(singlePicBarView);
            singlePicBarView = null;
        }
        if (filterView != null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_bar_anim);
            filterView.clearAnimation();
            filterView.setAnimation(anim);
            secondaryMenu.removeView(filterView);
            filterView.dispose();
            filterView = null;
        }
        collageOperationView.cancelSelectLayout();
        collageOperationView.showStickerView();

        bottomBarView = new BottomBarView(this);
        bottomBarView.setBottomBarListener(this);
        toorBar.addView(bottomBarView);
    }


    /**
     * Applies a filter to the selected cell only, re-cropping from the original URI each time so
     * filters never stack on an already filtered bitmap.
     */
    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {

        @Override
        public void onFilterBarDisappear() {
        }

        @Override
        public void resourceFilterChanged(WBRes resource, String path, int col, int row) {
            final GPUFilterRes filterRes = (GPUFilterRes) resource;
            // The dialog is dismissed in postFiltered after the new bitmap is in place.
            showProcessDialog();
            //应用在选择的拼图上
            SelectedLayout selectedLayout = collageOperationView.getSelectedLayout();
            final ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
            if (imageLayout != null) {
                int size = imageLayout.getImageSize();
                //异步进行图片的裁剪
                AsyncBitmapCropExecute.asyncBitmapCrop(TemplateCollageActivity.this, imageLayout.getOriImageUri(), size, new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bmp) {
                        GPUFilter.asyncFilterForType(TemplateCollageActivity.this, bmp, filterRes.getFilterType(), new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                //保存样式
                                Bitmap lastBmp = imageLayout.getmBitmap();
                                imageLayout.setImageBitmap(null);
                                if (null != lastBmp && !lastBmp.isRecycled()) {
                                    lastBmp.recycle();
                                    lastBmp = null;
                                }
                                imageLayout.setImageBitmap(bitmap, imageLayout.getDisplayMatrix(), 1.0f, 4f);
                                //改变的以后保存值
                                imageLayout.setGpuFilterType(filterRes.getFilterType());
                                dismissProcessDialog();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Applies one filter to every cell through recursionFilter, starting at index 0, and remembers
     * the type in allSeletType for the bar's next opening.
     */
    protected class OnFilterAllListener implements FilterBarView.OnFilterBarViewListener {

        @Override
        public void onFilterBarDisappear() {
        }

        @Override
        public void resourceFilterChanged(WBRes resource, String path, int col, int row) {
            final List<ImageLayout> list = collageOperationView.getPuzzle().getImageLayouts();
            if (null != list && resource != null) {
                showProcessDialog();
                recursionFilter(list, 0, (GPUFilterRes) resource);
            }
            if (resource instanceof GPUFilterRes) {
                allSeletType = ((GPUFilterRes) resource).getFilterType();
            }
        }
    }

    /**
     * Filters one cell per step: crop from the original URI, filter, swap the bitmap, then post
     * the next index 4ms later. Only one crop-and-filter runs at a time, and once the index
     * reaches the list size the dialog is dismissed. For example, three cells run indexes 0, 1 and
     * 2, and the call with 3 ends the chain.
     */
    private void recursionFilter(final List<ImageLayout> list, final int index, final GPUFilterRes filterRes) {
        if (null != list && index < list.size()) {
            final ImageLayout imageLayout = list.get(index);
            if (null != imageLayout) {
                int size = imageLayout.getImageSize();
                AsyncBitmapCropExecute.asyncBitmapCrop(TemplateCollageActivity.this, imageLayout.getOriImageUri(), size, new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(final Bitmap bmp) {
                        GPUFilter.asyncFilterForType(TemplateCollageActivity.this, bmp, filterRes.getFilterType(), new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                // Same swap as the single-cell filter: detach, recycle the old
                                // bitmap, then set the filtered one with the cell's current
                                // display matrix.
                                Bitmap lastBmp = imageLayout.getmBitmap();
                                imageLayout.setImageBitmap(null);
                                if (null != lastBmp && !lastBmp.isRecycled()) {
                                    lastBmp.recycle();
                                    lastBmp = null;
                                }
                                imageLayout.setImageBitmap(bitmap, imageLayout.getDisplayMatrix(), 1.0f, 4f);
                                imageLayout.setGpuFilterType(filterRes.getFilterType());
                                // 依次处理下一张图片
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recursionFilter(list, index + 1, filterRes);
                                    }
                                }, 4);
                            }
                        });
                    }
                });
            }
        } else {
            dismissProcessDialog();
        }
    }


    /**
     * Builds a send intent typed message/rfc822 so the chooser lists email clients; any failure is
     * only printed.
     */
    private void toMailFeedback(Activity activity) {
        try {
            final Intent emailIntent = new Intent(
                    android.content.Intent.ACTION_SEND_MULTIPLE);
            String to[] = {"feedback@app.example"};
            String[] cc = {};
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(android.content.Intent.EXTRA_CC, cc);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback");
            emailIntent.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Loads a banner into the ad container only when online and when SysInfoUtil allows a WebView;
     * any exception is swallowed and the placeholder stays.
     */
    protected void loadAdmobNormalAd() {
        if (!SysInfoUtil.isConnectingToInternet(CollagemakerApplication.context)) {
            return;
        }
        if (SysInfoUtil.isWebViewMayNotOpen(this)) {
            return;
        }
        try {
            nativeView = (FrameLayout) findViewById(R.id.admob_ad);
            nativeView.setVisibility(View.VISIBLE);
            AdmobAdLoder adLoader = AdLoaderFactory.getDefaultAdLoader();
            adLoader.loadAdView(this, nativeView, SysConfig.admob_collage_id);
            // Once a real ad loads, the local placeholder image is removed from the same
            // container.
            adLoader.getAdView().setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (null != fcImageView) {
                        nativeView.removeView(fcImageView);
                        fcImageView = null;
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Fills the ad container with a bundled image from assets that opens another app or its store
     * page when tapped; it is added only once and errors are swallowed.
     */
    private void loadFotoCollageAd() {
        try {
            if (null == fcImageView) {
                nativeView = (FrameLayout) findViewById(R.id.admob_ad);
                nativeView.setVisibility(View.VISIBLE);
                Bitmap adbg = BitmapUtil.getImageFromAssetsFile(getResources(), "ad/photocollage.jpg");
                fcImageView = new ImageView(CollagemakerApplication.context);
                fcImageView.setImageBitmap(adbg);
                fcImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OtherApp.openIntentOrInMarket(CollagemakerApplication.context, "mobi.alriro.fotocollage", "mobi.alriro.fotocollage.activity.HomeActivity");
                    }
                });
                nativeView.addView(fcImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Marks key as seen in the "menu" preferences with the value "1".
     */
    private void addFirst(String key) {
        PreferencesUtil.save(this, "menu", key, "1");
    }

    /**
     * Returns true the first time it is asked for a key, storing "1" at the same time, and false
     * on every later call for that key.
     */
    private boolean isFirst(String key) {
        String counts = PreferencesUtil.get(this, "menu", key);
        if ("1".equals(counts)) {
            return false;
        } else {
            addFirst(key);
            return true;
        }
    }
}
