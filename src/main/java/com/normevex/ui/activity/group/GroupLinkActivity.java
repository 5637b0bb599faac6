/*
 * Lets the user pick a scene and an execution status for it, then returns that scene to the caller
 * as the activity result. The caller launches it through startActivity with a boolean flag stored
 * under the MUNAUL extra. initData asks SceneManager for the scene list of type 1 when that flag
 * is set and 0 otherwise, and the SceneEvent handler fills the adapter once a matching list
 * arrives on the Otto bus. Tapping a row stores the scene in tempScene and opens a two-option
 * sheet with request code 130. onActivityResult turns the chosen index into executeStatus, and
 * returnEntity finishes with RESULT_OK.
 */
package com.normevex.ui.activity.group;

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

public class GroupLinkActivity extends BaseActivity {
    /**
     * Extra key shared by startActivity, which writes the flag, and initSupport, which reads it
     * back with false as the default.
     */
    private static String MUNAUL = "MUNAUL";

    private RecyclerView mRecycleView;
    private SceneLinkAdapter adapter;
    private boolean isMunaul;
    private List<SceneTable> list;
    /**
     * Scene tapped last. It is held between the row click and the sheet result so onActivityResult
     * knows which scene to update.
     */
    private SceneTable tempScene;

    /**
     * Options shown in the sheet. The picked index, 0 or 1, comes back as the VALUE extra.
     */
    String[] strings = new String[]{"关", "开"};

    @Override
    protected void initSupport() {
        isMunaul = getIntent().getBooleanExtra(MUNAUL,false);
        // Default result, so leaving by back press or any path other than returnEntity reports
        // RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite),ContextCompat.getColor(this, R.color.colorHomeBg));

        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.scene_link_title);
        setRight(false,null);

        mRecycleView = findViewById(R.id.scene_link_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new SceneLinkAdapter(this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SceneLinkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,SceneTable scene) {
                tempScene = scene;
                // Request code 130 must match the case in onActivityResult, where the selection is
                // handled.
                _Dialog.showSheet(GroupLinkActivity.this, strings, null, R.color.toolbarBackColorDar2, 130);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        SceneManager.getManager().getSceneList(isMunaul?1:0);
    }

    @Override
    protected void updataData() {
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
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 130:
                    int position = data.getIntExtra("VALUE",0);
                    // Manual lists keep the index as it is, and others shift it by two. For
                    // example, index 1 gives 1 when manual and 3 otherwise.
                    if(isMunaul){
                        tempScene.executeStatus = position;
                    }else{
                        tempScene.executeStatus = position+2;
                    }
                    returnEntity();
                    break;
            }
        }
    }

    private void returnEntity(){
        Intent intent = new Intent();
        // The caller reads the updated scene back from the entity extra of the result intent.
        intent.putExtra("entity",tempScene);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_scene_link;
    }

    public static void startActivity(BaseActivity activity, boolean isMunaul,int requestCode){
        Intent intent = new Intent(activity,GroupLinkActivity.class);
        intent.putExtra(MUNAUL,isMunaul);
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_fade_in,R.anim.activity_fade_out);
    }

    @Subscribe
    public void SceneEvent(SceneEvent event){
        if(event.getCode() == 1){
            // Events carry a scene type, so a list of the other type is ignored and cannot replace
            // this screen's rows.
            if(event.getSceneType() != (isMunaul ? 1 : 0))
                return;
            list = event.getSceneList();
            updataData();
        }
    }
}
