/*
 * Shows one scene as a card page: the scene's name and description, plus back, activate and
 * setting controls whose clicks are reported to a CardAdapterListener with the card's page
 * position. Position and scene travel through the fragment arguments, and initView restores both
 * from there before wiring the three click handlers. initData then fills the text views, so it
 * needs initView to have run first.
 */
package com.normevex.ui.view.cardviewpager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.normevex.R;
import com.normevex.db.table.SceneTable;
import com.normevex.ui.base.BaseFragment;

public class CardFragment extends BaseFragment {

    private SceneTable mScene;
    private CardView mCardView;
    private TextView mName, mDescribe;
    private int mPosition;
    private ImageView mDrawing;
    private Button mBtnActivity;
    private ImageView mCardSetting;
    private ImageView mIvBack;
    /**
     * Not kept in the arguments, so a recreated fragment reports no clicks until setListener is
     * called again; each handler reads this field at click time, so setting it after the views
     * exist still works.
     */
    private CardAdapterListener mListener;


    /**
     * Used when the system recreates the fragment; the fields stay unset until initView reads them
     * back from the arguments.
     */
    public CardFragment() {
    }

    /**
     * The position is fixed at construction and is the value passed to every listener callback, so
     * it must match the page index the adapter uses. Both are kept in the arguments, so a fragment
     * the system recreates shows the same scene at the same position.
     */
    public CardFragment(int position, SceneTable scene) {
        mScene = scene;
        mPosition = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("scene", scene);
        setArguments(args);
    }

    /**
     * Returns the constructor's scene, or after recreation null until initView has restored it.
     */
    public SceneTable getScene() {
        return mScene;
    }

    @Override
    protected void initView(View view) {
        // Reading from the arguments rather than relying on the fields covers both construction
        // paths, since the no-argument constructor leaves them empty.
        mPosition = getArguments().getInt("position");
        mScene = (SceneTable) getArguments().getSerializable("scene");
        mCardView = view.findViewById(R.id.item_card_view);
        mName = mCardView.findViewById(R.id.card_name);
        mDescribe = mCardView.findViewById(R.id.card_des);
        mDrawing = mCardView.findViewById(R.id.card_drawing);
        mBtnActivity = mCardView.findViewById(R.id.card_activity);
        mCardSetting = mCardView.findViewById(R.id.card_setting);
        mIvBack = mCardView.findViewById(R.id.card_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onBackClick(mPosition);
            }
        });
        mBtnActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onActiveClick(mPosition);
            }
        });
        mCardSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSettingClick(mPosition);
            }
        });
    }

    @Override
    protected void initData() {
        mName.setText(mScene.name);
        mDescribe.setText(mScene.sceneDesc);
    }

    public void setListener(CardAdapterListener listener) {
        mListener = listener;
    }

    @Override
    protected int getLayout() {
        return R.layout.item_scene_card;
    }

    public interface CardAdapterListener {
        void onBackClick(int position);

        void onActiveClick(int position);

        void onSettingClick(int position);
    }
}
