/*
 * Lists devices, groups, scenes or places for sharing and tracks which ones the user has ticked,
 * keyed by their id strings in one shared selection list. setData or setMultiData picks the mode
 * and the backing list, and onBindViewHolder fills each row for that mode. A row click either
 * toggles the id in the selection, rebinds every row and calls onSelect, or, for scenes in
 * show-only mode, hands the scene to onSceneClick. selectAll, unSelectAll and the selectDevice,
 * selectGroup and selectScene methods change the selection from outside. The selection survives
 * mode changes except where setData prunes it.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.normevex.R;
import com.normevex.db.table.GroupTable;
import com.normevex.db.table.PlaceTable;
import com.normevex.db.table.SceneTable;
import com.normevex.db.table.device.DeviceTable;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareItemAdapter extends BaseAdapter{

    private Context mContext;
    private List<DeviceTable> mDevices=new ArrayList<>();
    private List<GroupTable> mGroups=new ArrayList<>();
    private List<SceneTable> mScenes=new ArrayList<>();
    /**
     * Ids of ticked items, shared by every mode: device, group and scene ids all sit here side by
     * side, and getSeleceList hands out this same list object.
     */
    private List<String> mSelectList=new ArrayList<>();
    private List<PlaceTable> mPlace=new ArrayList<>();
    private DeviceAddListener listener;
    // 1 device, 2 group, 4 scene, 5 place, 6 scenes followed by groups
    private int mType;
    /**
     * When true, the check mark is hidden and scene rows report clicks through onSceneClick
     * instead of toggling. Device and group rows still toggle.
     */
    private boolean mOnlyShow;

    public ShareItemAdapter(BaseActivity context) {
        this.mContext = context;
    }

    public void setListener(DeviceAddListener l){
        this.listener=l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_add,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder mHolder=(Holder)holder;
        // Visibility is reset on every bind because holders are reused across rows, and place rows
        // hide the check mark.
        mHolder.mChk.setVisibility(mOnlyShow?View.GONE:View.VISIBLE);
        switch (mType){

            case 4:
                final SceneTable scene=mScenes.get(position);
                mHolder.mTvName.setText(scene.name);
                mHolder.mTvDes.setText(scene.sceneDesc);
                mHolder.mIvHead.setImageResource(scene.sceneType!=0?R.drawable.ic_scene_action_click:R.drawable.ic_scene_action_scene);
                // The check mark's selected state mirrors mSelectList at bind time. The click
                // handler reads it back to decide whether to remove or add the id.
                mHolder.mChk.setSelected(mSelectList.contains(scene.sceneId));
                mHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mOnlyShow){
                            if(listener!=null){
                                listener.onSceneClick(scene);
                            }
                        }else{
                           // A ticked scene is removed from the selection and an unticked one is
                           // added. notifyDataSetChanged then rebinds every row so the check marks
                           // follow the list.
                           if(mHolder.mChk.isSelected()){
                               mSelectList.remove(scene.sceneId);
                           }else{
                               mSelectList.add(scene.sceneId);
                           }

                            notifyDataSetChanged();

                            if(listener!=null){
                                listener.onSelect();
                            }
                        }
                    }
                });


                break;

            case 2:
                final GroupTable group=mGroups.get(position);
                mHolder.mIvHead.setImageResource(R.drawable.ic_scene_action_group);
                mHolder.mTvName.setText(group.name);
                // The description is the share_device_mode_count string formatted with the group's
                // device count and its mode count.
                mHolder.mTvDes.setText(mContext.getString(R.string.share_device_mode_count,group.deviceCount,group.groupModeCount));
                mHolder.mChk.setSelected(mSelectList.contains(group.groupId));
                mHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mHolder.mChk.isSelected()){
                            mSelectList.remove(group.groupId);
                        }else{
                            mSelectList.add(group.groupId);
                        }

                        notifyDataSetChanged();

                        if(listener!=null){
                            listener.onSelect();
                        }
                    }
                });

                break;

            case 1:
                final DeviceTable device=mDevices.get(position);
                // The icon comes from SettingManager by category and type. The image signature
                // from SettingManager becomes part of Glide's cache key, so a new signature value
                // makes the icon load again instead of coming from the cache.
                Glide.with(mContext).load(SettingManager.getManager().getIcon(device.deviceCategory,device.deviceType))
                        .signature(new StringSignature("" + SettingManager.getManager().getImgSigture()))
                        .into(mHolder.mIvHead);
                mHolder.mTvName.setText(device.name);
                mHolder.mTvDes.setText(device.descrip);
                mHolder.mChk.setSelected(mSelectList.contains(device.deviceId));
                mHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mHolder.mChk.isSelected()){
                            mSelectList.remove(device.deviceId);
                        }else{
                            mSelectList.add(device.deviceId);
                        }

                        notifyDataSetChanged();

                        if(listener!=null){
                            listener.onSelect();
                        }
                    }
                });

                break;

            case 6:
                // Mode 6 lays out scenes first, then groups. With 3 scenes and 2 groups, positions
                // 0 to 2 bind scenes 0 to 2, and positions 3 and 4 bind groups 3-3=0 and 4-3=1.
                if(position<=mScenes.size()-1){
                    final SceneTable sce=mScenes.get(position);
                    mHolder.mTvName.setText(sce.name);
                    mHolder.mTvDes.setText(sce.sceneDesc);
                    mHolder.mIvHead.setImageResource(sce.sceneType!=0?R.drawable.ic_scene_action_click:R.drawable.ic_scene_action_scene);
                    mHolder.mChk.setSelected(mSelectList.contains(sce.sceneId));
                    mHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mOnlyShow){
                                if(listener!=null){
                                    listener.onSceneClick(sce);
                                }
                            }else{
                                if(mHolder.mChk.isSelected()){
                                    mSelectList.remove(sce.sceneId);
                                }else{
                                    mSelectList.add(sce.sceneId);
                                }

                                notifyDataSetChanged();

                                if(listener!=null){
                                    listener.onSelect();
                                }
                            }
                        }
                    });
                }else {
                    // Group rows in mode 6 toggle selection even in show-only mode.
                    final GroupTable gro=mGroups.get(position-mScenes.size());
                    mHolder.mIvHead.setImageResource(R.drawable.ic_scene_action_group);
                    mHolder.mTvName.setText(gro.name);
                    mHolder.mTvDes.setText(mContext.getString(R.string.share_device_mode_count,gro.deviceCount,gro.groupModeCount));
                    mHolder.mChk.setSelected(mSelectList.contains(gro.groupId));
                    mHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mHolder.mChk.isSelected()){
                                mSelectList.remove(gro.groupId);
                            }else{
                                mSelectList.add(gro.groupId);
                            }

                            notifyDataSetChanged();

                            if(listener!=null){
                                listener.onSelect();
                            }
                        }
                    });
                }
                break;

            case 5:
                PlaceTable place=mPlace.get(position);
                mHolder.mTvName.setText(place.placeName);
                mHolder.mTvDes.setText(place.descrip);
                // Place rows are display-only: the icon and check mark are hidden and this case
                // sets no click handler.
                mHolder.mIvHead.setVisibility(View.GONE);
                mHolder.mChk.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Sets the mode and its backing list, kept by reference. For modes 1, 2 and 4 it then drops
     * from mSelectList every id absent from the new list, so the selection only holds ids that can
     * be shown. Any other mode value only changes mType and mOnlyShow before the refresh.
     */
    public void setData(int type, List list,boolean onlyShow){
        this.mType=type;
        this.mOnlyShow=onlyShow;
        switch (mType){
            case 1:
                // The raw list must hold DeviceTable entries, because it is assigned without a
                // check and its elements are cast only when they are read.
                mDevices=list;
                Iterator<String> iterator=mSelectList.iterator();
                while (iterator.hasNext()){
                    String id=iterator.next();
                    boolean isInclude=false;
                    // Each selected id is compared against every device, so s selected ids and n
                    // devices cost s*n comparisons.
                    for(int i=0;i<mDevices.size();i++){
                        if(id.equals(mDevices.get(i).deviceId)){
                            isInclude=true;
                        }
                    }
                    // Removal goes through the iterator so the selection can shrink while it is
                    // being walked.
                    if(!isInclude){
                        iterator.remove();
                    }
                }
                break;

            case 2:
                mGroups=list;
                Iterator<String> i2=mSelectList.iterator();
                while (i2.hasNext()){
                    String id=i2.next();
                    boolean isInclude=false;
                    for(int i=0;i<mGroups.size();i++){
                        if(id.equals(mGroups.get(i).groupId)){
                            isInclude=true;
                        }
                    }
                    if(!isInclude){
                        i2.remove();
                    }
                }
                break;

            case 4:
                mScenes=list;
                Iterator<String> i3=mSelectList.iterator();
                while (i3.hasNext()){
                    String id=i3.next();
                    boolean isInclude=false;
                    for(int i=0;i<mScenes.size();i++){
                        if(id.equals(mScenes.get(i).sceneId)){
                            isInclude=true;
                        }
                    }
                    if(!isInclude){
                        i3.remove();
                    }
                }
                break;

            case 5:
                // Place mode leaves the selection untouched, since place rows have no toggle.
                mPlace=list;
                break;

        }

        notifyDataSetChanged();
    }


    /**
     * Only mode 6 is handled. Element 0 of the outer list becomes the scenes, element 1 becomes
     * the groups and any later elements are ignored. A null or empty outer list leaves the
     * previous scenes and groups in place, and the selection is not pruned here.
     */
    public void setMultiData(int type,List<List> list,boolean onlyShow){
        this.mType=type;
        this.mOnlyShow=onlyShow;
        switch (mType){
            case 6:
                if(list!=null&&list.size()>0){
                    for(int i=0;i<list.size();i++){
                        if(i==0){
                            mScenes=list.get(i);
                        }else if(i==1){
                            mGroups=list.get(i);
                        }
                    }
                }
                break;

        }

        notifyDataSetChanged();
    }


    /**
     * Returns the live selection list, so changes made by the caller show up in the adapter and
     * later toggles show up for the caller.
     */
    public List<String> getSeleceList(){
        return mSelectList;
    }


    @Override
    public int getItemCount() {
        switch (mType){
            case 6:
                // Mode 6 counts scenes plus groups, matching the split in onBindViewHolder.
                return mScenes.size()+mGroups.size();

            case 1:
                return mDevices!=null?mDevices.size():0;

            case 2:
                return mGroups!=null?mGroups.size():0;

            case 4:
                return mScenes!=null?mScenes.size():0;

            case 5:
                return mPlace!=null?mPlace.size():0;
        }

        // An unset or unknown mode, including the initial 0, shows no rows.
        return 0;
    }

    public void unSelectAll(){
        mSelectList.clear();
        notifyDataSetChanged();

        if(listener!=null){
            listener.onSelect();
        }
    }

    /**
     * Adds each id of the current mode's list that is not yet selected, so repeated calls never
     * duplicate ids. Modes 5 and 6 add nothing but still refresh and call onSelect.
     */
    public void selectAll(){
       switch (mType){
           case 4:
               for(SceneTable scene:mScenes){
                   if(mSelectList.contains(scene.sceneId)){
                       continue;
                   }
                   mSelectList.add(scene.sceneId);
               }
               break;

           case 2:
               for(GroupTable group:mGroups){
                   if(mSelectList.contains(group.groupId)){
                       continue;
                   }
                   mSelectList.add(group.groupId);
               }
               break;

           case 1:
               for(DeviceTable device:mDevices){
                   if(mSelectList.contains(device.deviceId)){
                       continue;
                   }
                   mSelectList.add(device.deviceId);
               }
               break;
       }

        notifyDataSetChanged();

        if(listener!=null){
            listener.onSelect();
        }

    }

    public class Holder extends RecyclerView.ViewHolder{

        public final ImageView mIvHead;
        public final TextView mTvName;
        public final TextView mTvDes;
        public ImageView mChk;
        public TextView mBtnBind;
        public final View root;

        public Holder(View itemView) {
            super(itemView);
            this.root=itemView;
            mIvHead=(ImageView)itemView.findViewById(R.id.item_group_add_img);
            mTvName=(TextView)itemView.findViewById(R.id.item_group_add_name);
            mTvDes=(TextView)itemView.findViewById(R.id.item_group_add_des);
            mChk=(ImageView)itemView.findViewById(R.id.item_group_add_check);
        }
    }


    public interface DeviceAddListener{
        void onSelect();
        void onSceneClick(SceneTable scene);
    }

    /**
     * Replaces the whole selection with the given devices' ids without refreshing the view, so a
     * later setData or notifyDataSetChanged shows it. setData in device mode then keeps only the
     * ids present in its list.
     */
    public void selectDevice(List<DeviceTable> list){
        mSelectList.clear();
        for (int i=0;i<list.size();i++){
            mSelectList.add(list.get(i).deviceId);
        }
    }

    /**
     * Works like selectDevice but for group ids. The list must not be null.
     */
    public void selectGroup(List<GroupTable> list){
        mSelectList.clear();
        for (int i=0;i<list.size();i++){
            mSelectList.add(list.get(i).groupId);
        }
    }

    /**
     * Works like selectDevice but for scene ids.
     */
    public void selectScene(List<SceneTable> list){
        mSelectList.clear();
        for (int i=0;i<list.size();i++){
            mSelectList.add(list.get(i).sceneId);
        }
    }
}
