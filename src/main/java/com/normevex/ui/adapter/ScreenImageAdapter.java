/*
 * Shows screen-saver images in a RecyclerView, each loaded by Glide from its URL into a row whose
 * height is fixed when the adapter is built. setData swaps in the list and refreshes the view. A
 * click on a row passes that row's SaverImg to the registered listener, and moves reported through
 * onItemMove go to the same listener's onCardMove.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normevex.R;
import com.normevex.net.http.bean.result.screen_saver_data_res;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ScreenImageAdapter extends BaseAdapter{

    public List<screen_saver_data_res.SaverImg> mList=new ArrayList<>();

    private Context mContext;
    private onItemClickListener mListener;
    /**
     * Row height in pixels, computed once. height/3 is integer division done before the float
     * scale is applied, so height 1000 and scale 1.5 give 333*1.5 = 499.5, which is truncated to
     * 499.
     */
    private final int mHeight;
    public ScreenImageAdapter(BaseActivity context, int height, float scale) {
        this.mContext=context;
        mHeight=(int)(height/3*scale);
        // Drops Glide's in-memory image cache each time an adapter is built, so images shown
        // earlier are not served from memory.
        Glide.get(context).clearMemory();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen_image,parent,false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        screen_saver_data_res.SaverImg imgModel=mList.get(position);
        Holder mHolder=(Holder)holder;
        // Every bound row gets the same height, which overrides whatever height the item layout
        // declares.
        ViewGroup.LayoutParams parm= mHolder.mIvImage.getLayoutParams();
        parm.height=mHeight;
        mHolder.mIvImage.setLayoutParams(parm);
        Glide.with(mContext).load(imgModel.imgUrl)
                .placeholder(R.drawable.ic_bg_upload)
                .dontAnimate()
                .into(mHolder.mIvImage);

        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing when no listener is registered.
                if(mListener!=null){
                    mListener.onItemClick(imgModel);
                }
            }
        });
    }


    public void setData(List<screen_saver_data_res.SaverImg> list){
        // A null list is ignored and the current list stays. Otherwise the given list is kept by
        // reference, not copied.
        if(list==null){
            return;
        }

        int size=list.size();
        if(size<0){
            return;
        }

        mList =list;

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList !=null?mList.size():0;
    }

    @Override
    public void onItemMove(int from, int to) {
        if(mListener!=null){
            mListener.onCardMove(from,to);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener){
        this.mListener=listener;
    }

    public interface onItemClickListener{
        void onItemClick(screen_saver_data_res.SaverImg imgModel);

        void onCardMove(int i,int i1);
    }

    public class Holder extends RecyclerView.ViewHolder{

        private final ImageView mIvImage;
        private final View root;

        public Holder(View itemView) {
            super(itemView);
            this.root=itemView;
            mIvImage=(ImageView)itemView.findViewById(R.id.item_screen_image);
        }
    }
}
