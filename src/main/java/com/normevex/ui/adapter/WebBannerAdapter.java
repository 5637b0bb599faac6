/*
 * Shows banner images from a list of URLs, loading each into a RoundImageView with Glide. Taps are
 * reported to a BannerLayout click listener with the image's index.
 */
package com.normevex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.normevex.R;
import com.normevex.ui.view.RoundImageView;
import com.normevex.ui.view.banner.BannerLayout;

import java.util.List;

public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.MzViewHolder> {

    private List<String> urlList;
    private Context context;


    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public WebBannerAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }


    @Override
    public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new MzViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(WebBannerAdapter.MzViewHolder holder, int position) {
        // With a null or empty list the holder is left unbound. getItemCount also returns zero in
        // that case.
        if(urlList == null || urlList.isEmpty()){
            return;
        }

        // Wraps the position into the list's range, so with three URLs position 4 maps to index 1.
        // The click reports this wrapped index, not the raw position.
        final int P = position % urlList.size();

        Glide.with(context)
                .load(urlList.get(P))
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onItemClick(P);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urlList != null ? urlList.size() : 0;
    }

    /**
     * Holds the single image view from item_banner, which must be a RoundImageView or the cast
     * throws.
     */
    class MzViewHolder extends RecyclerView.ViewHolder {
        RoundImageView imageView;

        MzViewHolder(View view) {
            super(view);
            imageView = (RoundImageView) view.findViewById(R.id.img);
        }
    }
}
