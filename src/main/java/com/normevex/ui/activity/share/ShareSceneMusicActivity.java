/*
 * Shows the music linked to a shared scene and lets the user switch to an editing mode that
 * changes which tracks are bound. Each load asks DeviceManager for data and returns at once. The
 * results arrive later as Otto DeviceEvents, which store the track list and redraw the adapter and
 * toolbar. The isEditor flag decides which request initData sends and how the adapter and title
 * render, so it must be set before initData runs.
 */
package com.normevex.ui.activity.share;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.db.table.MusicTable;
import com.normevex.db.table.SceneTable;
import com.normevex.manager.DeviceManager;
import com.normevex.ottobus.event.DeviceEvent;
import com.normevex.ui.adapter.SceneMusicBindAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.Logger;

import java.util.List;

public class ShareSceneMusicActivity extends BaseActivity {

    private Logger logger = Logger.getLogger(ShareSceneMusicActivity.class);

    private final static String IMEI = "IMEI";
    private final static String SHAREID = "SHAREID";
    private final static String ENTITY = "ENTITY";

    private SceneTable mEntity;

    /**
     * False shows the tracks already bound to the scene; true shows every track for the device so
     * the user can pick a selection.
     */
    private boolean isEditor = false;

    private SceneMusicBindAdapter adapter;

    private RecyclerView mRecycler;

    private String imei;
    private String mShareId;

    /**
     * Holds the last list delivered by a DeviceEvent. Each event replaces it rather than merging,
     * and it stays null until the first event arrives.
     */
    private List<MusicTable> list;


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_share_music;
    }


    @Override
    protected void initSupport() {
        imei = getIntent().getStringExtra(IMEI);
        mShareId = getIntent().getStringExtra(SHAREID);
        mEntity = (SceneTable) getIntent().getSerializableExtra(ENTITY);
    }

    /**
     * The three extras use the same keys that initSupport reads back, and the scene travels as a
     * Serializable that is cast back there. Passing 0, 0 to overridePendingTransition turns off
     * the transition animation.
     */
    public static void startActivity(BaseActivity activity, String shareId, String imei, SceneTable scene) {

        Intent intent = new Intent(activity, ShareSceneMusicActivity.class);
        //需要传递的参数
        intent.putExtra(IMEI, imei);
        intent.putExtra(SHAREID, shareId);
        intent.putExtra(ENTITY, scene);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    protected void initView() {

        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.share_music_title);

        mRecycler = findViewById(R.id.music_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(manager);

        adapter = new SceneMusicBindAdapter(this);
        mRecycler.setAdapter(adapter);

        // The adapter's onUpdate callback redraws the toolbar, which in editing mode shows the
        // selected count out of the item count.
        adapter.setListener(new SceneMusicBindAdapter.OnSceneMusicListener() {
            @Override
            public void onUpdate() {
                updataTitle();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Editing mode requests every track for the device by imei; view mode requests only the
        // tracks bound to this scene under this share.
        if (isEditor) {
            DeviceManager.getManager().getAllSceneMusic(imei);
        } else {
            DeviceManager.getManager().getBindingSceneMusic(mEntity.sceneId, mShareId);
        }
        // Redraws at once with whatever list is held now; the fresh list replaces it when the
        // matching DeviceEvent arrives.
        updataData();
    }

    @Override
    protected void updataData() {
        updataTitle();
        adapter.setData(isEditor, list);
    }

    private void updataTitle() {
        setTitle(isEditor ? R.string.share_music_title_re : R.string.share_music_title);
        // In editing mode the right button shows the submit text filled with the selected and
        // total counts, so 2 picked out of 5 items gives the values 2 and 5. Otherwise it shows
        // the share_music_right_re text.
        setRight(true, isEditor ? getString(R.string.share_music_right_submit, adapter.getSelectSize(), adapter.getItemCount()) : getString(R.string.share_music_right_re));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                this.finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.toolbar_right:
                // The selection is sent only when leaving editing mode, and before isEditor flips,
                // so the adapter still holds the user's picks; the flip then reloads the other
                // view.
                if (isEditor) {
                    DeviceManager.getManager().bindSceneMusic(mShareId, mEntity.sceneId, adapter.getSelect());
                }
                isEditor = !isEditor;
                initData();
                break;
        }
    }

    @Subscribe
    public void DeviceEvent(DeviceEvent event) {

        // Codes 104 and 107 both replace the held list and redraw. Code 101 drops back to view
        // mode and reloads, which fetches the bound tracks again.
        switch (event.getCode()) {
            case 104:
                list = event.getMusicList();
                updataData();
                break;
            case 101:
                isEditor = false;
                initData();
                break;
            case 107:
                list = event.getMusicList();
                updataData();
                break;
        }
    }
}
