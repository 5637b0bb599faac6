/*
 * Fills the activity's bottom_value_than LinearLayout with one selectable text chip per string and
 * tracks the selected index. setCards stores the array and rebuilds the row. Tapping a chip stores
 * its position and rebuilds every chip, so each chip's selected state is recomputed from
 * selectIndex. The layout must already be in the activity's content view when the constructor
 * runs, because the constructor looks it up there.
 */
package com.normevex.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevex.R;

public class SelectCardView {
    private final Activity mActivity;
    private final LinearLayout mLiThan;
    private String[] mList;
    /**
     * Starts at 0, so the first chip is selected by default; it is not reset by setCards, so after
     * a shorter array it can exceed the last index and leave no chip selected.
     */
    private int selectIndex = 0;

    public int getSelectIndex(){
        return selectIndex;
    }

    public void setVisibility(int visibility) {
        mLiThan.setVisibility(visibility);
    }

    public boolean isShow(){
        return mLiThan.getVisibility() == View.VISIBLE;
    }

    public SelectCardView(Activity activity){
        mActivity = activity;
        mLiThan = (LinearLayout) mActivity.findViewById(R.id.bottom_value_than);
    }
    public SelectCardView setCards(String[] list){
        mList = list;
        updateCard();
        return this;
    }

    /**
     * Always clears first, so a null or empty array leaves the row empty.
     */
    private void updateCard() {
        clearCard();
        if(mList == null) return;
        if(mList.length <= 0) return;
        for (int i=0;i<mList.length;i++){
            addCard(mList[i],i);
        }
    }
    public void addCard(String but, final int position){
        // Inflating with a null parent drops the item's root layout params; the margins below are
        // set on the inner TextView instead.
        View item = LayoutInflater.from(mActivity).inflate(R.layout.item_select_card, null);
        final TextView coe = (TextView) item.findViewById(R.id.bottom_value_select);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        coe.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) coe.getLayoutParams();
        // Gives 10-pixel margins on every side of the chip's text view.
        params.setMargins(10, 10, 10, 10);
        coe.setLayoutParams(params);
        coe.setText(but);
        coe.setSelected(selectIndex == position);
        coe.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilding the whole row is how the previously selected chip gets deselected.
                selectIndex = position;
                updateCard();
            }
        });
        mLiThan.addView(item);
    }
    public void clearCard(){
        mLiThan.removeAllViews();
    }
    public interface onCardSelect{
        void onSelect(int i);
    }
}
