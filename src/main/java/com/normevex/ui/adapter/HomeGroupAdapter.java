/*
 * Lists the user's groups as cards, followed by an extra add tile while not in edit mode. Browsing
 * and editing are switched by the home-group edit flag held in SettingManager. A long press on a
 * card turns edit mode on, posts UpdateEvent(1) and redraws. In edit mode, taps toggle a group's
 * id in mSelectList, which is pushed to SettingManager and announced with UpdateEvent(5) after
 * every change. Outside edit mode, a tap opens the group's control screen and the setting icon
 * opens its info screen.
 */
package com.normevex.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.UserTable;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.UpdateEvent;
import com.normevex.ui.activity.group.GroupAddActivity;
import com.normevex.ui.activity.group.GroupControlActivity;
import com.normevex.ui.activity.group.GroupInfoActivity;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeGroupAdapter extends BaseAdapter {

    public class Holder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView txtName;
        public final TextView txtCount;
        public final ImageView imgState;
        public final ImageView mCheck;
        public final ImageView mSetting;

        public Holder(View view) {
            super(view);
            this.root = view;

            txtName = view.findViewById(R.id.home_group_name);
            txtCount = view.findViewById(R.id.home_group_count);
            imgState = view.findViewById(R.id.home_group_state);
            mCheck = view.findViewById(R.id.home_group_check);
            mSetting = view.findViewById(R.id.home_group_setting);
        }
    }

    public interface OutColorListener {
        public void onPickColor(String color);

        public void onLongColor(String color);
    }

    private BaseActivity mContext;
    private List<GroupTable> mList = new ArrayList<>();
    private OutColorListener mListener;
    /**
     * Ids of the selected groups. The same list object is handed to SettingManager.setHomeSelect
     * after every change.
     */
    private List<String> mSelectList = new ArrayList<>();
    private final Resources res;

    public HomeGroupAdapter(BaseActivity context) {
        super();
        mContext = context;
        res = context.getResources();
    }

    public void setListener(OutColorListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null) {
            // Positions past the last group get type 1, the add tile. Example: with 3 groups,
            // positions 0 to 2 are cards and position 3 is the add tile.
            return position - mList.size() >= 0 ? 1 : 0;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewtype) {
        View view;
        if (viewtype == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_group_card, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_group_add, parent, false);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Holder viewHolder = (Holder) holder;
        // The add tile opens the add screen for the logged-in user's area. It does nothing when no
        // user info is stored or when verify returns true.
        if (position >= mList.size()) {
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserTable userEntity = LoginManager.getManager().readUserInfo();
                    if (null == userEntity) {
                        return;
                    }
                    if (SettingManager.getManager().verify(mContext, 5, null)) {
                        return;
                    }
                    GroupAddActivity.startActivity(mContext, userEntity.inAreaId);
                }
            });
        } else {
            GroupTable entity = mList.get(position);
            // Returns true on every path, which consumes the long press so the tap listener is not
            // also triggered.
            viewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    UserTable userEntity = LoginManager.getManager().readUserInfo();
                    if (null == userEntity) {
                        return true;
                    }
                    if (SettingManager.getManager().verify(mContext, 5, null)) {
                        return true;
                    }
                    // Already editing, so there is nothing to change.
                    boolean flag = SettingManager.getManager().isHomeGroupEdited();
                    if (flag) {
                        return true;
                    }
                    SettingManager.getManager().setHomeGroupEdit(true);
                    BusProvider.getInstance().post(new UpdateEvent(1));
                    // A full refresh is needed because the item count drops by one as the add tile
                    // disappears, and every card swaps its setting icon for a check box.
                    notifyDataSetChanged();
                    return true;
                }
            });
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SettingManager.getManager().isHomeGroupEdited()) {
                        if (mSelectList.contains(entity.groupId)) {
                            mSelectList.remove(entity.groupId);
                        } else {
                            mSelectList.add(entity.groupId);
                        }
                        // Uses the holder's current adapter position rather than the bound
                        // position. The bound position can be stale after rows are moved without
                        // being rebound.
                        notifyItemChanged(viewHolder.getAdapterPosition());
                        SettingManager.getManager().setHomeSelect(mSelectList);
                        BusProvider.getInstance().post(new UpdateEvent(5));
                    } else {
                        GroupControlActivity.startActivity(mContext, entity);
                    }
                }
            });
            viewHolder.mSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SettingManager.getManager().verify(mContext, 5, null)) {
                        return;
                    }
                    GroupInfoActivity.startActivity(mContext, entity);
                }
            });
            // Same toggle as a tap in edit mode, reachable from the check box itself.
            viewHolder.mCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectList.contains(entity.groupId)) {
                        mSelectList.remove(entity.groupId);
                    } else {
                        mSelectList.add(entity.groupId);
                    }
                    notifyItemChanged(viewHolder.getAdapterPosition());
                    SettingManager.getManager().setHomeSelect(mSelectList);
                    BusProvider.getInstance().post(new UpdateEvent(5));
                }
            });
            // The check box shows only while editing and the setting icon only while browsing, so
            // exactly one of them is visible.
            viewHolder.mCheck.setVisibility(SettingManager.getManager().isHomeGroupEdited() ? View.VISIBLE : View.GONE);
            viewHolder.mSetting.setVisibility(SettingManager.getManager().isHomeGroupEdited() ? View.GONE : View.VISIBLE);
            viewHolder.mCheck.setSelected(mSelectList.contains(entity.groupId));

            if (entity.switchStatus == 1) {
                viewHolder.imgState.setSelected(true);
            } else {
                viewHolder.imgState.setSelected(false);
            }
            viewHolder.txtName.setText(entity.name);
            viewHolder.txtCount.setText(mContext.getString(R.string.home_group_count, entity.deviceCount));
        }
    }

    public void setData(List<GroupTable> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Edit mode counts only the groups, while browsing adds one for the add tile, so a null
        // list yields 0 or 1. Example: 4 groups give 4 while editing and 5 otherwise.
        return SettingManager.getManager().isHomeGroupEdited() ? (mList == null ? 0 : (mList.size())) : (mList == null ? 1 : (mList.size() + 1));
    }

    public void selectAll() {
        mSelectList.clear();
        for (GroupTable table : mList) {
            mSelectList.add(table.groupId);
        }
        notifyDataSetChanged();
        SettingManager.getManager().setHomeSelect(mSelectList);
        BusProvider.getInstance().post(new UpdateEvent(5));
    }

    public void selectUn() {
        mSelectList.clear();
        notifyDataSetChanged();
        SettingManager.getManager().setHomeSelect(mSelectList);
        BusProvider.getInstance().post(new UpdateEvent(5));
    }

    public boolean isAllSelect() {
        // True once the selection holds at least as many ids as there are groups; for example, 3
        // selected of 3 gives 0 >= 0.
        return mSelectList.size() - mList.size() >= 0;
    }

    /**
     * Returns the live list, including any order changed by dragging.
     */
    public List<GroupTable> getItems() {
        return mList;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition, toPosition);

        // Remove, then reinsert: moving 0 to 2 in [A, B, C] gives [B, C, A].
        GroupTable groupEntity = mList.remove(fromPosition);
        mList.add(toPosition, groupEntity);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean canMove() {
        // Dragging requires edit mode as well as whatever the base adapter allows.
        return SettingManager.getManager().isHomeGroupEdited() && super.canMove();
    }
}
