/*
 * Lists areas for binding to one floor. Each row shows the area name and its binding state, and
 * areas the user owns also get a bind or edit button. setData must supply the floor before rows
 * can bind, since every row compares its floorId with that floor. For an area whose floorId is
 * "0", the button sends AreaManager an update that sets the area to the floor's place, building
 * and floor ids. For any other unbound area it first asks for confirmation, then sends an update
 * that sets all three ids to "0". Editing and entering a bound area go to the OnAreaClickListener
 * set through setCallback.
 */
package com.normevex.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.AreaTable;
import com.normevex.db.table.FloorTable;
import com.normevex.manager.AreaManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerAdapter extends BaseAdapter {

    private Context mContext;

    private OnAreaClickListener callback;

    //数据
    private List<AreaTable> mList = new ArrayList<>();

    /**
     * The floor the rows are compared against; it stays null until the first setData with a floor,
     * and binding reads its floorId.
     */
    private FloorTable mFloor;

    public AreaPickerAdapter(BaseActivity context) {
        this.mContext = context;
    }


    public void setCallback(OnAreaClickListener callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuse_area_picker, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Holder newHolder = (Holder) holder;
        final AreaTable area = mList.get(position);

        newHolder.mTvName.setText(area.name);

        // isBind is final, so the click handlers below use the value computed for this row at bind
        // time.
        final boolean isBind = area.floorId.equals(mFloor.floorId);
        // 绑定状态 0:未绑定 非0:已绑定
        String txt = isBind ? mContext.getString(R.string.public_binding)
                : (TextUtils.isEmpty(area.floorId) | "0".equals(area.floorId))
                ? mContext.getString(R.string.public_unbinding) : area.floorName;

        // Example: on floor "12", an area with floorId "12" shows the binding text, one with "0"
        // or an empty id shows the unbinding text, and one with "7" shows its own floorName.
        newHolder.mTvDes.setText(txt);
        // Only roleType 0 gets the button; other roles see the state but cannot change it here.
        newHolder.mBtnBind.setVisibility(area.roleType == 0 ? View.VISIBLE : View.GONE);
        newHolder.mBtnBind.setText(isBind ? R.string.public_edit : R.string.public_bind);
        newHolder.mBtnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经绑定，则修改绑定位置
                if (isBind) {
                    if (callback != null)
                        callback.onEdit(area);
                    return;
                }
                //如果已绑定到其他位置，提示用户
                if (!"0".equals(area.floorId)) {
                    new CommomDialog(mContext, R.style.dialog, mContext.getString(R.string.fuse_area_has_other), new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                                //通知管理器，解除该逻辑空间原有的绑定
                                AreaTable temp = new AreaTable();
                                // The reset record carries only the areaId and the zeroed location
                                // ids before it is passed to changeArea.
                                temp.areaId = area.areaId;
                                temp.floorId = "0";
                                temp.buildingId = "0";
                                temp.placeId = "0";
                                AreaManager.getManager().changeArea(temp);
                            }
                        }
                    }).setTitle(mContext.getString(R.string.public_please_sure)).show();
                } else {
                    //通知管理器，将该逻辑空间绑定到当前楼层
                    AreaTable temp = new AreaTable();
                    temp.areaId = area.areaId;
                    // All three location ids come from the current floor, so the area is placed on
                    // that exact floor, building and place.
                    temp.floorId = mFloor.floorId;
                    temp.buildingId = mFloor.buildingId;
                    temp.placeId = mFloor.placeId;
                    AreaManager.getManager().changeArea(temp);
                }

            }
        });
        newHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经绑定，那么进入房间
                if (isBind && callback != null)
                    callback.onEnter(area);
            }
        });

    }

    /**
     * 设置数据
     */
    public void setData(List list, FloorTable floor) {
        // A null floor leaves the adapter unchanged, including its list. The raw list is taken as
        // is, and its items are read as AreaTable when rows bind.
        if (floor == null)
            return;

        mList = list;
        mFloor = floor;

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;

        public final TextView mTvName;

        public final TextView mTvDes;

        public ImageView mChk;
        public TextView mBtnBind;

        public Holder(View view) {
            super(view);
            root = view;
            mTvName = view.findViewById(R.id.item_group_edit_name);
            mTvDes = view.findViewById(R.id.item_group_edit_des);
            mBtnBind = view.findViewById(R.id.item_group_edit_bind);
        }
    }


    public interface OnAreaClickListener {
        //编辑逻辑空间，绑定到地点
        void onEdit(AreaTable table);

        //进入逻辑空间
        void onEnter(AreaTable table);
    }

}
