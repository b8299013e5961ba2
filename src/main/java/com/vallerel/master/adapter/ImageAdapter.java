/*
 * Shows a list of ImageResponse items as image rows in a RecyclerView, loading each row's main
 * image URL with Glide behind a loading placeholder. Taps are reported to a caller-supplied
 * listener as the row index. The list is kept by reference, so getItemCount and binding read
 * whatever the caller's list holds at that moment.
 */
package com.vallerel.master.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallerel.master.R;
import com.vallerel.master.model.ImageResponse;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private List<ImageResponse> imageResponses;
    private OnImageClickListener onImageClickListener;

    /**
     * Neither argument is checked: a null listener only makes taps do nothing, while a null list
     * fails at the first getItemCount call.
     */
    public ImageAdapter(List<ImageResponse> imageResponses, OnImageClickListener onImageClickListener) {
        this.imageResponses = imageResponses;
        this.onImageClickListener = onImageClickListener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.circle_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // Any failure while reading the image URL or loading it is logged and the view is cleared
        // of the row it showed before, and the click listener below is still attached.
        try {
            ImageResponse imageResponse = imageResponses.get(position);

            Glide.with(holder.circleImageView.getContext())
                    .load(imageResponse.getImage().getMain().getUrl())
                    .placeholder(R.drawable.loading)
                    .into(holder.circleImageView);
        } catch (Exception e) {
            Log.d("Exception", e.getLocalizedMessage());
            // Clearing cancels any pending Glide request on this recycled view, so an image meant
            // for an earlier row cannot arrive after the failure.
            Glide.with(holder.circleImageView.getContext()).clear(holder.circleImageView);
        }

        // Set click listener for the ImageView
        holder.circleImageView.setOnClickListener(v -> {
            if (onImageClickListener != null) {
                // The index is the one captured when this row was bound; for example, a row bound
                // at position 3 reports 3 until it is bound again.
                onImageClickListener.onImageClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageResponses.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView circleImageView;
        ImageView loadingGif;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.image);
            loadingGif = itemView.findViewById(R.id.loadingGif);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }
}
