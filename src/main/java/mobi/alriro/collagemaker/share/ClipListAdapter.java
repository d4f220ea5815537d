/*
 * Feeds a list of strings to a RecyclerView, one text row per string, and reports row taps to the
 * single listener set through setOnItemClickListener. The list passed to the constructor is kept
 * by reference and read at bind time, so changes to it appear after the owner calls
 * notifyDataSetChanged.
 */
package mobi.alriro.collagemaker.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mobi.alriro.collagemaker.R;
import mobi.alriro.collagemaker.application.CollagemakerApplication;

public class ClipListAdapter extends RecyclerView.Adapter<ClipListAdapter.ViewHolder>{

    private List<String> stringList;
    private Context mContext;
    private OnItemClickListener listener;

    public ClipListAdapter(Context context,List<String> stringList) {
        mContext = context;
        this.stringList = stringList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the inflated root gets no layout params from the XML, so full-width,
        // content-height params are set by hand on the next line.
        View converView = LayoutInflater.from(mContext).inflate( R.layout.item_clip_list, null, true);
        converView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder holder = new ViewHolder(converView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String tag = stringList.get(position);

        holder.txtClipItem.setText(tag);
        holder.txtClipItem.setTag(tag);
        holder.txtClipItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position passed on is the one captured when this row was bound, not looked
                // up again at click time.
                listener.itemClick(holder.txtClipItem,position);
            }
        });
        holder.txtClipItem.setTypeface(CollagemakerApplication.TextFont);

        // The divider is hidden only on the last row; with three strings, position 2 hides it and
        // positions 0 and 1 show it.
        if(position == (stringList.size()-1)) {
            holder.boundary.setVisibility(View.INVISIBLE);
        } else {
            holder.boundary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount(){
        return stringList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtClipItem;
        private View boundary;

        public ViewHolder(View itemView) {
            super(itemView);

            txtClipItem = (TextView) itemView.findViewById(R.id.txt_clip_item);
            boundary = itemView.findViewById(R.id.boundary);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void itemClick(View view,int position);
    }
}
