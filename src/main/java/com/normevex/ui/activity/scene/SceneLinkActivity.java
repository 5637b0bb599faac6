/*
 * Lets the user pick a scene to link and returns it as "entity" with executeStatus set. isMunaul
 * comes from the launch Intent and decides the title and the scene type requested (1 when it is
 * true, 0 otherwise). With isMunaul true, a tap returns the scene at once with executeStatus 1.
 * Otherwise a two-item sheet opens under request 130, and executeStatus is set from the sheet
 * choice. The scene list arrives through a SceneEvent with code 1 and is used only if its type
 * matches.
 */
package com.normevex.ui.activity.scene;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.SceneTable;
import com.normevex.manager.SceneManager;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ui.activity._Dialog;
import com.normevex.ui.adapter.SceneLinkAdapter;
import com.normevex.ui.base.BaseActivity;

import java.util.List;

public class SceneLinkActivity extends BaseActivity {

    /**
     * Labels for the sheet; item 0 comes back as VALUE 0 and item 1 as VALUE 1.
     */
    String[] strings=new String[]{"关","开"};
    private RecyclerView mRecycleView;
    private SceneLinkAdapter adapter;
    private List<SceneTable> list;
    private static String MUNAUL="MUNAUL";
    private boolean isMunaul;

    /**
     * Scene tapped by the user, held across the sheet round trip and sent back by returnEntity.
     */
    private SceneTable tempScene;

    @Override
    protected void initSupport() {
        isMunaul=getIntent().getBooleanExtra(MUNAUL,false);
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor
                (this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        if(isMunaul){
            setTitle(R.string.scene_link_title_run);
        }else{
            setTitle(R.string.scene_link_title_open);
        }
        setRight(false,null);
        mRecycleView = (RecyclerView) findViewById(R.id.scene_link_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new SceneLinkAdapter(this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SceneLinkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, SceneTable entity) {
                tempScene=entity;
                if(isMunaul){
                    tempScene.executeStatus=1;
                    returnEntity();
                }else{
                    _Dialog.showSheet(SceneLinkActivity.this, strings,
                            null, R.color.toolbarBackColorDar2, 130);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // The same type value (1 or 0) is used at the filter in SceneEvent to accept only the
        // matching list.
        SceneManager.getManager().getSceneList(isMunaul?1:0);
    }

    @Override
    protected void updataData() {
        // Only pushes the cached list into the adapter; list itself is filled from SceneEvent.
        adapter.setData(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 130:
                    int i=data.getIntExtra("VALUE",0);
                    // The sheet is opened only when isMunaul is false, so the second branch sets
                    // the value. For example, picking item 1 gives executeStatus 3 and item 0
                    // gives 2.
                    if(isMunaul){
                        tempScene.executeStatus=i;
                    }else{
                        tempScene.executeStatus=i+2;
                    }
                    returnEntity();
                    break;
                default:
                    break;
            }
        }
    }

    private void returnEntity(){
        Intent intent = new Intent();
        intent.putExtra("entity", tempScene);
        // Sends the tapped scene with the executeStatus assigned just before.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The caller receives the chosen scene in onActivityResult under reqCode.
     */
    public  static void startActivity(BaseActivity activity,boolean isManual,int reqCode){
        Intent intent = new Intent(activity, SceneLinkActivity.class);
        intent.putExtra(MUNAUL,isManual);
        activity.startActivityForResult(intent,reqCode);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_scene_link;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }


    @Subscribe
    public void SceneEvent(SceneEvent event) {
        switch (event.getCode()) {
            case 1:
                // Ignores a list of the other scene type, for example non-manual scenes arriving
                // while manual ones are being chosen.
                if(event.getSceneType() == (isMunaul?1:0)){
                    list=event.getSceneList();
                    updataData();
                }
                break;
        }
    }
}
