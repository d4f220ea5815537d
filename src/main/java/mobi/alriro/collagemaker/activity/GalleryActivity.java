/*
 * Lets the user pick photos from the device's image store, one tab per image folder plus an "all"
 * tab, and passes the picks on to the collage screen or back to the caller. onCreate builds the
 * views and tabs through iniActivity, asks for storage permission, then reads the launch mode and
 * the pick limit from the Intent. Each tab hosts a GalleryFragment that reports picks through
 * onHasSelected and onHasNoSelected. The activity copies those picks into uriList, which the
 * thumbnail strip adapter and the OK handler both read. In single-pick mode the first pick is
 * returned as a result and the activity finishes, while a local banner fills the ad slot until a
 * network ad loads and replaces it.
 */
package mobi.alriro.collagemaker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.application.CollagemakerApplication;
import mobi.alriro.collagemaker.utils.IconBitmapPool;
import mobi.alriro.collagemaker.widget.PagerSlidingTabStrip;
import mobi.alriro.collagemaker.widget.adapters.GallerySelectedListAdapter;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.ad.AdLoaderFactory;
import mobi.alriro.lib.ad.AdmobAdLoder;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.sysutillib.SysInfoUtil;

import vn.tungdx.mediapicker.CropListener;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.MediaSelectedListener;

public class GalleryActivity extends FragmentActivityTemplate implements MediaSelectedListener, CropListener,
        FragmentManager.OnBackStackChangedListener {

    /**
     * Intent extra keys: the launch mode, the pick limit, an id used only in magazine mode, and
     * the result key for single-pick mode.
     */
    public static final String START_ACTIVITY_KEY="start_activity_key";
    public static final String MAX_SELECT_PIC_KEY="max_select_pic_key";
    public static final String SELECT_ID_KEY="select_id_key";
    public static final String SELECT_SINGLE_RESULT_URI_KEY="select_single_result_key";
    /**
     * Used as the pick limit when the launching Intent has no MAX_SELECT_PIC_KEY extra.
     */
    public static final int MAX_IMAGE_SUM= 15 ;

    private Handler handler = new Handler();

    private List<MediaItem> mediaItemList=new ArrayList<>();
    private int startActivtyType = COLLAGE_ACTIVITY;
    public static final int COLLAGE_ACTIVITY=1;
    public static final int MAGZINE_ACTIVITY=2;
    public static final int SELECT_SINGLE=3;

    private List<String> folderList;
    private PagerSlidingTabStrip tab;
    private ViewPager pager;
    private TextView selectImageNum;
    private TextView selectedText;
    private TextView nextText;
    /**
     * This default of 10 applies only when getIntent() returns null; otherwise onCreate replaces
     * it with the extra or MAX_IMAGE_SUM.
     */
    private int selectSum=10;//默认选择数量
    private int magzineID=0;
    /**
     * Filled by TabPageIndicatorAdapter.getItem so that onDestroy can release every fragment it
     * created.
     */
    private List<GalleryFragment> galleryFragmentSet;
    private View okButtn;
    private View bottomBar;
    private RecyclerView recyclerView;
    private GallerySelectedListAdapter selectedListAdapter;
    /**
     * Ordered list of picked photos. It is given to each GallerySelectedListAdapter, and every
     * removal is applied both here and through the adapter's removeData so the two stay in step.
     */
    private List<Uri> uriList=new ArrayList<>();
    private LinearLayoutManager layoutManager;

    public static final int EXTERNAL_STORAGE_REQ_CODE = 10 ;
    /**
     * Converts the picks to strings so they fit putStringArrayListExtra; the receiving screen gets
     * the list under "uris" and its length under "image_Number".
     */
    private View.OnClickListener clickOkListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<String> strings=new ArrayList<String>();
            for(Uri uri:uriList){
                strings.add(uri.toString());
            }
            if (startActivtyType==COLLAGE_ACTIVITY) {
                Intent intent = new Intent(GalleryActivity.this,TemplateCollageActivity.class);
                intent.putStringArrayListExtra("uris",strings);
                intent.putExtra("image_Number",strings.size());
                startActivity(intent);
            }else if(startActivtyType==MAGZINE_ACTIVITY){
            }
        }
    };

    private FrameLayout nativeView;
    private ImageView fcImageView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // Views and tabs are built before the permission request. If access is granted later,
        // onRequestPermissionsResult runs iniActivity again so the folder query can see the
        // images.
        iniActivity();
        requestPermission();

        Intent intent=getIntent();
        if (intent!=null){
            startActivtyType=intent.getIntExtra(START_ACTIVITY_KEY,COLLAGE_ACTIVITY);
            // A missing extra falls back to MAX_IMAGE_SUM (15), not to the field's default of 10.
            selectSum=intent.getIntExtra(MAX_SELECT_PIC_KEY,MAX_IMAGE_SUM);
            if (startActivtyType==MAGZINE_ACTIVITY){
                magzineID=intent.getIntExtra(SELECT_ID_KEY,0);
            }else if (startActivtyType==SELECT_SINGLE){
                // Single-pick mode ignores any limit passed in, because the first pick ends the
                // activity.
                selectSum=1;
            }
        }

        // With no strip or OK button needed, the bottom bar is hidden and the pager's bottom
        // margin is set to zero so the grid takes that space. This relies on the pager sitting in
        // a RelativeLayout, or the cast fails.
        if (startActivtyType==SELECT_SINGLE){
            bottomBar.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            lp.bottomMargin = 0;
            pager.setLayoutParams(lp);
        }

        // The local banner is added first; when the network ad loads, its listener removes that
        // banner.
        loadFotoCollageAd();
        loadAdmobNormalAd();

    }

    /**
     * Can run twice, once from onCreate and once after permission is granted. Each run re-binds
     * the views, queries the folders again, and replaces the pager adapter, the fragment list and
     * the strip adapter.
     */
    private void iniActivity() {
        findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okButtn = findViewById(R.id.gallery_next);
        bottomBar=findViewById(R.id.gallery_bottom_bar);
        TextView textView = (TextView)findViewById(R.id.app_logo_txt);
        selectImageNum = (TextView) findViewById(R.id.gallery_num);

        selectedText= (TextView) findViewById(R.id.tv_selected);
        nextText= (TextView) findViewById(R.id.tv_next);

        textView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Gotham.otf"));

        selectImageNum.setTypeface(CollagemakerApplication.TextFont);
        selectedText.setTypeface(CollagemakerApplication.TextFont);
        nextText.setTypeface(CollagemakerApplication.TextFont);

        // Clear-all: it does nothing when nothing is picked. Otherwise it empties uriList and
        // installs a fresh adapter over the empty list, with the same per-item removal listener as
        // the initial one below.
        findViewById(R.id.gallery_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uriList.size()>0){
                        uriList.clear();
                        selectedListAdapter=null;
                        selectedListAdapter=new GallerySelectedListAdapter(CollagemakerApplication.context,uriList);
                        selectedListAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The bounds check ignores clicks on positions that are already
                                // gone.
                                if (uriList.size()>position){
                                    uriList.remove(position);
                                    selectedListAdapter.removeData(position);
                                    selectedListAdapter.setItemClickListener(this);
                                    recyclerView.scrollToPosition(position-1);
                                    selectImageNum.setText(String.valueOf(selectedListAdapter.getItemCount()));
                                    //删除到没有图片时，关闭下一步按钮，Tab指示点消失
                                    onHasNoSelected();
                                }
                            }
                        });
                        recyclerView.setAdapter(selectedListAdapter);
                        selectImageNum.setText(String.valueOf(selectedListAdapter.getItemCount()));
                        // The list is now empty, so this hides the OK button and the tab dot.
                        onHasNoSelected();
                    }
            }
        });

        tab = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        pager= (ViewPager)findViewById(R.id.pager);

        folderList= findFolder();
        // Puts "all" at index 0, so a camera folder moved to the front by findFolder ends up on
        // the second tab.
        folderList.add(0,"all");

        FragmentPagerAdapter adapter=new TabPageIndicatorAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);
        tab.setViewPager(pager);
        // Created after setAdapter; getItem adds fragments here only when the pager asks for them.
        galleryFragmentSet = new ArrayList<>();


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });


        recyclerView= (RecyclerView) findViewById(R.id.gallery_recycler_view);
        // Horizontal strip showing the picked thumbnails in pick order.
        layoutManager=new LinearLayoutManager(CollagemakerApplication.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        selectedListAdapter=new GallerySelectedListAdapter(CollagemakerApplication.context,uriList);
        selectedListAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (uriList.size()>position){
                    uriList.remove(position);
                    selectedListAdapter.removeData(position);
                    selectedListAdapter.setItemClickListener(this);
                    recyclerView.scrollToPosition(position-1);
                    selectImageNum.setText(String.valueOf(selectedListAdapter.getItemCount()));
                    //删除到没有图片时，关闭下一步按钮，Tab指示点消失
                    onHasNoSelected();
                }
            }
        });
        recyclerView.setAdapter(selectedListAdapter);
    }

    /** 计算出所有图片共分几个父目录 */
    private List<String> findFolder(){
        // Collects the distinct parent directories of the indexed images, in newest-first order,
        // so a folder's position follows its most recent image. For example,
        // "/sdcard/DCIM/Camera/a.jpg" yields "/sdcard/DCIM/Camera".
        List<String> folderList = new ArrayList<>();

        try{
            Uri mImageUri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String key_DATA = MediaStore.Images.Media.DATA;
            String key_SIZE = MediaStore.Images.Media.SIZE;
            String key_ID = MediaStore.Images.Media._ID;
            String key_DATE_ADDED= MediaStore.Images.Media.DATE_ADDED;
            String[] projection = new String[] { key_ID, key_DATA,key_DATE_ADDED};
            String selection = key_SIZE+">?";
            // Only images whose stored size is over 100000 bytes are counted, so folders holding
            // only smaller files get no tab.
            String[] selectionArgs = new String[] { "100000" };
            Cursor cursor =getContentResolver().query(mImageUri, projection, selection, selectionArgs, key_DATE_ADDED+ " desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                /* Draw a folder directory*/
                    String path = cursor.getString(1); // absolute path
                    // Skips rows with no path, or whose only slash is at index 0 (such as
                    // "/a.jpg"), since the parent name would be empty.
                    if (path == null || path.lastIndexOf("/") < 1) {
                        continue;
                    }
                    String parentName = path.substring(0, path.lastIndexOf("/"));
                    if(!folderList.contains(parentName)) folderList.add(parentName);
                } cursor.close();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        //排除相机文件夹放置在第一页
        String camera="DCIM";
        // Moves only the first folder whose path contains "DCIM" to the front. For example, [A,
        // /x/DCIM/Camera, B] becomes [/x/DCIM/Camera, A, B].
        int cameraindex=-1;
        for(String name:folderList){
            if(name.contains(camera)){
                // indexOf finds the right entry because duplicates were kept out when the list was
                // built.
                cameraindex=folderList.indexOf(name);
                break;
            }
        }
        if (cameraindex!=-1){
            String cameraPath = folderList.remove(cameraindex);
            folderList.add(0, cameraPath);
        }

        return folderList;
    }

    @Override
    public void onBackStackChanged() {
    }


    /**
     * One page per entry in folderList; the page title is the last path segment.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter{

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each fragment gets its own empty preselection list, so tabs share no picked-state
            // through their options.
            MediaOptions options = new MediaOptions.Builder()
                    .canSelectMultiPhoto(true)
                    .canSelectMultiVideo(false)
                    .canSelectBothPhotoVideo()
                    .setMediaListSelected(new ArrayList<MediaItem>())
                    .build();

            // Each fragment gets its folder path and the pick limit; for position 0 that is the
            // literal "all".
            GalleryFragment galleryFragment= GalleryFragment.newInstance(options, folderList.get(position),selectSum,null);
            galleryFragmentSet.add(galleryFragment);
            return galleryFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String path=folderList.get(position);
            // For "all" there is no slash, so lastIndexOf gives -1 and the whole string is
            // returned.
            return path.substring(path.lastIndexOf("/")+1,path.length());
        }
        @Override
        public int getCount() {
            return folderList.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the strip when returning to this screen if anything is picked.
        if (uriList.size()>0){
            selectedListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared icon pool, releases every fragment the adapter created, and then
        // recycles the local banner image.
        IconBitmapPool iconBitmapPool=IconBitmapPool.getSingleton();
        iconBitmapPool.clear();
        for(GalleryFragment fragment : galleryFragmentSet) {
            if(fragment != null) fragment.release();
        }

        BitmapUtil.RecycleImageView(fcImageView);
    }

    @Override
    public void onSuccess(MediaItem mediaItem){

    }

    @Override
    public void onHasNoSelected() {
        // Acts only when the list is empty: it detaches and hides OK, and setDotsPosition(-1)
        // removes the tab indicator dot.
        if (uriList.size()==0) {
            okButtn.setOnClickListener(null);
            okButtn.setVisibility(View.GONE);
            tab.setDotsPosition(-1);
            tab.invalidate();
        }
    }

    @Override
    public void onHasSelected(List<MediaItem> mediaSelectedList) {
        // The limit is checked against the picks held before this batch is added; at the limit a
        // toast is shown instead.
        if (uriList.size()<selectSum){
            // Each call replaces mediaItemList with the batch the fragment reports.
            mediaItemList.clear();
            for(MediaItem mediaSelectedItem : mediaSelectedList){
                mediaItemList.add(mediaSelectedItem);
            }
            if (mediaItemList.size()>0){
                    // Single-pick mode returns the first item's origin URI as a string under
                    // SELECT_SINGLE_RESULT_URI_KEY. If the item or its URI is null, the activity
                    // stays open.
                    if (startActivtyType==SELECT_SINGLE){
                        Intent mIntent = new Intent();
                        MediaItem item =  mediaItemList.get(0);
                        if (item!=null&&item.getUriOrigin()!=null){
                            mIntent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, item.getUriOrigin().toString());
                            setResult(RESULT_OK, mIntent);
                            finish();
                        }
                    }else {
                        okButtn.setOnClickListener(clickOkListener);
                        okButtn.setVisibility(View.VISIBLE);

                        if (null != selectedListAdapter) {
                            for (MediaItem mediaItem : mediaItemList) {
                                // Every item in the batch is appended, and addData gets the new
                                // last index. For example, 2 picks plus 1 new makes the size 3, so
                                // addData(2) and a scroll to position 2.
                                uriList.add(mediaItem.getUriOrigin());
                            }
                            selectedListAdapter.addData(uriList.size() - 1);
                            recyclerView.scrollToPosition(uriList.size() - 1);
                            selectImageNum.setText(String.valueOf(selectedListAdapter.getItemCount()));
                        }
                    }
            }
            // Marks the current tab with the dot as the source of a pick.
            tab.setDotsPosition(pager.getCurrentItem());
            tab.invalidate();
        }else {
            // The message is built from two string resources around the limit, such as the left
            // text, then 15, then the right text.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CollagemakerApplication.context,
                            getResources().getString(R.string.selected_left)+
                                    selectSum+getResources().getString(R.string.selected_right),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns true if write access is already granted. Otherwise it either shows a toast, when a
     * rationale is due, or requests the permission, and returns false in both cases. In the toast
     * case no request is made, so no result callback follows.
     */
    public boolean requestPermission() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                Toast.makeText(this, "please give me the permission", Toast.LENGTH_SHORT).show();
            }else{
                ActivityCompat.requestPermissions(this,new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_CODE);
            }
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case EXTERNAL_STORAGE_REQ_CODE: {
                // An empty grantResults (a cancelled request) counts as a denial and closes the
                // activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Posting runs the rebuild after this callback returns, so the folder query
                    // now runs with storage access.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iniActivity();
                        }
                    });
                } else {
                    finish();
                }
               break;
            }

        }
    }

    protected void loadAdmobNormalAd() {
        // Attempts the network ad only when there is a connection and the WebView check passes;
        // otherwise the local banner stays.
        if (SysInfoUtil.isConnectingToInternet(CollagemakerApplication.context) && !SysInfoUtil.isWebViewMayNotOpen(this)){
            // Any exception is dropped, leaving the ad slot with whatever it already shows.
            try {
                nativeView = (FrameLayout) findViewById(R.id.admob_ad);
                nativeView.setVisibility(View.VISIBLE);
                AdmobAdLoder adLoader= AdLoaderFactory.getDefaultAdLoader();
                adLoader.loadAdView(this, nativeView,SysConfig.admob_gallery_id);
                // When the ad arrives, the local banner is removed and the field is nulled.
                adLoader.getAdView().setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if(fcImageView!=null){
                            nativeView.removeView(fcImageView);
                            fcImageView = null;
                        }
                    }
                });
            }catch (Exception e){

            }
        }
    }

    private void loadFotoCollageAd() {

        try {
            // Guards against adding a second banner to the same slot.
            if( fcImageView == null ) {
                nativeView = (FrameLayout) findViewById(R.id.admob_ad);
                nativeView.setVisibility(View.VISIBLE);
                // The banner bitmap is read from assets at "ad/photocollage.jpg" and scaled to
                // fill the whole ad frame.
                Bitmap adbg=BitmapUtil.getImageFromAssetsFile(getResources(),"ad/photocollage.jpg");
                fcImageView = new ImageView(CollagemakerApplication.context);
                fcImageView.setImageBitmap(adbg);
                fcImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping passes a fixed package name and activity class name to
                        // OtherApp.openIntentOrInMarket.
                        OtherApp.openIntentOrInMarket(CollagemakerApplication.context, "mobi.alriro.fotocollage", "mobi.alriro.fotocollage.activity.HomeActivity");
                    }
                });
                nativeView.addView(fcImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }catch (Exception e ){

        }
    }

}
