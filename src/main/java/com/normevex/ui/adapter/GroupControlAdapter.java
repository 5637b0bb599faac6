/*
 * Drives a grid of group modes for one group, followed by an "add" tile that opens the mode
 * editor. The first two list entries are treated as fixed all-on and all-off modes: they get
 * localized names, run the group status change directly, and cannot be selected or dragged. A long
 * press switches into editor mode. In editor mode the add tile disappears, taps toggle mode ids in
 * a selection set, and long presses start drags. Editor state, selection, reordering and run/back
 * actions reach the owning screen through the Callback interface.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normevex.R;
import com.normevex.db.table.GroupModeTable;
import com.normevex.db.table.GroupTable;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.ui.activity.group.GroupModeAddActivity;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupControlAdapter extends BaseAdapter {

    private final Resources res;

    /**
     * Events sent to the screen: editor mode toggled, back or run pressed on a mode, a drag move
     * accepted, and the selection set changed.
     */
    public interface Callback {
        void onEditor();

        void onBack(GroupModeTable table);

        void onRun(GroupModeTable table);

        void onItemMove(int fromPos, int toPos);

        void onSelectUpdate();
    }

    private List<GroupModeTable> mList = new ArrayList<>();
    /**
     * Ids of modes picked in editor mode; cleared whenever editor mode is switched on or off.
     */
    private List<String> mSelectList = new ArrayList<>();
    private Context mContext;
    private Callback listener;
    private boolean isEditor = false;
    /**
     * Group the modes belong to; its groupId is copied into new modes created from the add tile,
     * so it must be set before that tile is tapped.
     */
    private GroupTable groupTable;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public GroupControlAdapter(BaseActivity mContext) {
        this.mContext = mContext;
        res = mContext.getResources();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of the mode list is the add tile (type 1); with 4 modes,
        // position 4 gives 4 - 4 = 0, so type 1, while positions 0 to 3 give type 0.
        return position - mList.size() >= 0 ? 1 : 0;
    }

    public void setGroupTable(GroupTable table) {
        groupTable = table;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public final View root;
        public final Button mBtnRun;
        public final ImageView mIvBack;
        public final TextView txtName;
        public final ImageView mIvState;
        public final ImageView mIvCheck;
        public final ImageView mIvSetting;


        public Holder(View itemView) {
            super(itemView);
            root = itemView;
            mBtnRun = (Button) itemView.findViewById(R.id.home_group_run);
            mIvBack = (ImageView) itemView.findViewById(R.id.home_group_back);
            txtName = (TextView) itemView.findViewById(R.id.home_group_name);
            mIvState = (ImageView) itemView.findViewById(R.id.home_group_state);
            mIvCheck = (ImageView) itemView.findViewById(R.id.home_group_check);
            mIvSetting = (ImageView) itemView.findViewById(R.id.home_group_setting);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root;
        if (viewType == 0) {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_scene_card, parent, false);
        } else {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_group_add, parent, false);
        }
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        Holder holder = (Holder) hold;
        // The add tile has no mode behind it, so it binds its own label and click handler and
        // returns before the mode code below.
        if (position >= mList.size()) {
            TextView textName = (TextView) holder.root.findViewById(R.id.text);
            textName.setText(mContext.getResources().getString(R.string.group_mode_add));
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When verify returns true the tap is abandoned; the same check guards the
                    // first long press and the settings icon.
                    if (SettingManager.getManager().verify((BaseActivity) mContext, 5,
                            null)) {
                        return;
                    }
                    // A blank mode carrying only the group id is handed to the editor screen.
                    GroupModeTable table = new GroupModeTable();
                    table.groupId = groupTable.groupId;
                    GroupModeAddActivity.startActivity((BaseActivity) mContext, LoginManager.getManager().readUserInfo().inAreaId, table);
                }
            });
            return;
        }
        final GroupModeTable table = mList.get(position);
        // The first two entries are the fixed "all on" / "all off" modes
        if (position == 0) {
            // The localized name is written into the model object itself, so getItems later
            // returns these names too.
            table.modeName = mContext.getResources().getString(R.string.public_all_open);
        }
        if (position == 1) {
            table.modeName = mContext.getResources().getString(R.string.public_all_close);
        }
        // In editor mode the two fixed rows are dimmed to 0.6 and disabled so taps cannot select
        // them; outside editor mode every row is opaque and enabled, while the run button is
        // disabled throughout editor mode.
        holder.root.setAlpha(isEditor ? (position == 0 || position == 1) ? 0.6f : 1 : 1);
        holder.root.setEnabled(isEditor ? (position == 0 || position == 1) ? false : true : true);
        holder.mBtnRun.setEnabled(isEditor ? false : true);
        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first long press enters editor mode after the verify check; once in editor
                // mode, a long press starts a drag through the inherited touchHelper.
                if (!isEditor) {
                    if (SettingManager.getManager().verify((BaseActivity) mContext, 5,
                            null)) {
                        return true;
                    }
                    setEditor(true);
                } else {
                    touchHelper.startDrag(holder);
                }
                return true;
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditor) {
                    // Each tap toggles the mode id in the selection set; only this row is redrawn
                    // to update its check mark before the listener is told.
                    if (mSelectList.contains(table.groupModeId)) {
                        mSelectList.remove(table.groupModeId);
                    } else {
                        mSelectList.add(table.groupModeId);
                    }
                    notifyItemChanged(holder.getAdapterPosition());
                    if (listener != null) {
                        listener.onSelectUpdate();
                    }
                }
            }
        });

        // Fixed rows show the state icon and never the check or settings icons; other rows show
        // the check in editor mode and the settings icon otherwise.
        holder.mIvState.setVisibility((position == 0 || position == 1) ? View.VISIBLE : View.GONE);
        holder.mIvCheck.setVisibility((position == 0 || position == 1) ? View.GONE :
                isEditor ? View.VISIBLE : View.GONE);

        holder.mIvSetting.setVisibility((position == 0 || position == 1) ? View.GONE :
                isEditor ? View.GONE : View.VISIBLE);


        holder.mIvCheck.setSelected(mSelectList.contains(table.groupModeId));
        holder.txtName.setText(table.modeName);

        holder.mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SettingManager.getManager().verify((BaseActivity) mContext, 5,
                        null)) {
                    return;
                }
                if (isEditor) {
                    return;
                }
                GroupModeAddActivity.startActivity((BaseActivity) mContext, LoginManager.getManager().readUserInfo().inAreaId, table);
            }
        });
        holder.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditor) {
                    return;
                }
                if (listener != null) {
                    listener.onBack(table);
                }
            }
        });
        holder.mBtnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditor) {
                    return;
                }
                // The fixed rows switch the whole group on (position 0) or off (position 1)
                // through GroupManager; other rows leave running to the listener. The position
                // used is the one captured at bind time.
                if (position == 0) {
                    GroupManager.getManager().changeGroupStatus(LoginManager.getManager().readUserInfo().inAreaId, table.groupId, true);
                } else if (position == 1) {
                    GroupManager.getManager().changeGroupStatus(LoginManager.getManager().readUserInfo().inAreaId, table.groupId, false);
                } else {
                    if (listener != null) {
                        listener.onRun(table);
                    }
                }
            }
        });
    }


    public boolean isEditor() {
        return isEditor;
    }

    /**
     * Any switch clears the selection, informs the listener, then rebinds every row because
     * visibility, alpha and item count all depend on the flag.
     */
    public void setEditor(boolean editor) {
        isEditor = editor;
        mSelectList.clear();
        if (listener != null) {
            listener.onEditor();
        }
        notifyDataSetChanged();
    }

    public void setData(List<GroupModeTable> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The add tile is counted only outside editor mode: 5 modes give 6 items normally and 5
        // while editing; a null list gives 1 or 0.
        return isEditor ? (mList != null ? mList.size() : 0) : (mList != null ? mList.size() + 1 : 1);
    }

    public boolean isSelectAll() {
        // Counts the list as fully selected when at most two modes are unselected, the two fixed
        // rows; with 6 modes and 4 selected, 6 - 4 = 2, so true.
        return mList.size() - mSelectList.size() <= 2;
    }

    public void selectAll() {
        // Acts as a toggle: if not everything is selected it refills the set with every non-empty
        // mode id, otherwise it empties it.
        if (!isSelectAll()) {
            mSelectList.clear();
            for (GroupModeTable table : mList) {
                if (TextUtils.isEmpty(table.groupModeId)) {
                    continue;
                }
                mSelectList.add(table.groupModeId);
            }
        } else {
            mSelectList.clear();
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectUpdate();
        }
    }

    @Override
    public boolean canMove() {
        // Dragging needs both the inherited canMove flag and editor mode.
        return canMove && isEditor;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        super.onItemMove(fromPosition, toPosition);
        // Moves that start or land on the two fixed rows are dropped after the base class has seen
        // them, so those rows keep positions 0 and 1.
        if (fromPosition < 2 || toPosition < 2) {
            return;
        }
        GroupModeTable table = mList.remove(fromPosition);
        mList.add(toPosition, table);
        notifyItemMoved(fromPosition, toPosition);
        if (listener != null) {
            listener.onItemMove(fromPosition, toPosition);
        }
    }

    public int getSelectCount() {
        return mSelectList.size();
    }

    public List<String> getSelectList() {
        // Returns the live selection list, not a copy, so caller changes alter the adapter's
        // selection.
        return mSelectList;
    }

    public List<GroupModeTable> getItems() {
        return mList;
    }
}
