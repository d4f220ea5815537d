/*
 * Builds a panel from the clip-list layout: a back button, a title and a vertical list of the
 * strings in CollagemakerApplication.stringList. The host wires the back button and row taps
 * through the two setter methods. The adapter reads that shared list directly, so the host calls
 * notifyData after the list changes to redraw the rows.
 */
package mobi.alriro.collagemaker.share;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.application.CollagemakerApplication;

public class ClipHistoryLayout extends FrameLayout{

    private RecyclerView clipListView;
    private LinearLayoutManager layoutManager;
    private Context mContext;
    private ClipListAdapter adapter;
    private TextView txtClipTitle;
    private FrameLayout btnClipBck;

    public ClipHistoryLayout(Context context) {
        this(context,null);
    }

    public ClipHistoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors end here, so the view tree is built once whichever constructor the
     * caller uses.
     */
    public ClipHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root and attach set to true puts the layout's children
        // directly inside this FrameLayout, which is why findViewById below can reach them.
        inflater.inflate(R.layout.layout_clip_list,this,true);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        btnClipBck = (FrameLayout) findViewById(R.id.btn_clip_back);
        clipListView = (RecyclerView)findViewById(R.id.clip_list);
        txtClipTitle = (TextView)findViewById(R.id.txt_clip_title);
        txtClipTitle.setTypeface(CollagemakerApplication.TextFont);


        clipListView.setLayoutManager(layoutManager);
        adapter = new ClipListAdapter(mContext, CollagemakerApplication.stringList);
        clipListView.setAdapter(adapter);

        // The ripple background is applied only on API 21 and above; older devices keep the
        // background defined in the layout.
        if(Build.VERSION.SDK_INT>=21)
            btnClipBck.setBackgroundResource(R.drawable.ripple_bg);

    }

    public void setBtnClipBckClickListener(View.OnClickListener listener) {
        btnClipBck.setOnClickListener(listener);
    }

    public void setClipListViewOnItemClcikListener(ClipListAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void notifyData(){
        adapter.notifyDataSetChanged();
    }
}
