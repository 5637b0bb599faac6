/*
 * Lists shared entries in a RecyclerView, showing each entry's name and end date, and passes a
 * tapped entry to an optional listener. The list arrives through setList, which replaces it and
 * redraws every row. Until then the adapter reports zero rows.
 */
package com.normevex.ui.view.selectsharedialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.LocalShareEntity;
import com.normevex.util.TimeUtil;

import java.util.List;

public class SelectSharedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<LocalShareEntity> sharedList;
    private Context              mContext;

    /**
     * The caller's list object itself is kept, so later changes to it show only after another
     * notify call.
     */
    public void setList(List<LocalShareEntity> sharedList) {
        this.sharedList = sharedList;
        notifyDataSetChanged();
    }


    private OnItemClickLinstener mClick;

    public void  setOnItemClick(OnItemClickLinstener mClick ){
        this.mClick=mClick;
    }

    public SelectSharedAdapter( Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_share_select_shared, parent, false);
        return new SharedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a SharedHolder for every view type.
        SharedHolder sharedHolder=(SharedHolder)holder;
        LocalShareEntity sharePro= sharedList.get(position);
        sharedHolder.tvShareName.setText(sharePro.name);
        // endTime is multiplied by 1000 before formatting, so 1700000000 becomes 1700000000000;
        // the long literal makes the product a long.
        sharedHolder.tvShareEnd.setText( TimeUtil.getTimedateShort(sharePro.endTime*1000L));
        sharedHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after binding still gets
                // clicks.
                if (mClick!=null){
                    mClick.onClick(sharedList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can draw before setList is called.
        return sharedList != null ? sharedList.size() : 0;
    }

    public class SharedHolder extends RecyclerView.ViewHolder {
        public  View rootView;
        public  TextView tvShareName;
        public  TextView tvShareEnd;
        public SharedHolder(View root){
            super(root);
            this.rootView=root;
            tvShareName=(TextView)root.findViewById(R.id.item_share_name);
            tvShareEnd=(TextView)rootView.findViewById(R.id.item_share_end);
        }
    }

    public interface   OnItemClickLinstener {
         void onClick( LocalShareEntity shareEntity);
    }
}
