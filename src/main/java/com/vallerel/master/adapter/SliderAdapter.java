/*
 * Shows a horizontal-style list of remote images, one per ImageResponse, each with a loading
 * animation and a share button. Binding first shows a bundled loading GIF, then asks Glide to load
 * the image URL into the main view. A request listener swaps the GIF out once the image arrives,
 * and the share button hands the image URL, not a bitmap, to the caller's AdInteractionListener.
 */
package com.vallerel.master.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vallerel.master.R;
import com.vallerel.master.model.ImageResponse;

import java.util.List;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {
    private final List<ImageResponse> imageResponses;
    private final AdInteractionListener adListener;
    Context context;


    public SliderAdapter(List<ImageResponse> imageResponses, Context context, AdInteractionListener adListener) {
        this.imageResponses = imageResponses;
        this.context = context;
        this.adListener = adListener;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider_image, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder holder, int position) {
        Log.d("SliderAdapter", "onBindViewHolder called for position: " + position);

        if (position < 0 || position >= imageResponses.size()) {
            return;
        }

        // Show the GIF and set it to be visible while the image loads
        holder.loadingGif.setVisibility(View.VISIBLE);
        // The loading drawable is loaded through Glide so it animates as a GIF in its own
        // ImageView while the main image downloads.
        Glide.with(holder.loadingGif.getContext()).load(R.drawable.loading).into(holder.loadingGif);  // Load GIF into ImageView

        // Load the image using Glide
        String url = imageResponses.get(position).getImage().getMain().getUrl();
        Log.d("SliderAdapter", "Image URL: " + url);
        Glide.with(holder.itemView.getContext())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide go on to show the error drawable; only the
                    // success callback hides the loading GIF.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Image loaded successfully
                        holder.imageView.setVisibility(View.VISIBLE);  // Show the image
                        holder.loadingGif.setVisibility(View.GONE);  // Hide the GIF when the image is loaded

                        // Returning false lets Glide still set the loaded drawable into imageView
                        // itself.
                        return false;
                    }
                })
                .error(R.drawable.ic_no_internet)
                .into(holder.imageView);

        // Handle share button click
        holder.shareImageButton.setOnClickListener(v -> {
            // The listener is given the image URL in the filePath slot and a null bitmap, so the
            // receiver must fetch or share by URL.
            adListener.showInterstitialAd("Share Slider Image", url, holder.itemView.getContext(), null);
        });
    }


    @Override
    public int getItemCount() {
        return imageResponses.size();
    }

    /**
     * Same shape as the quotes adapter's listener, but declared separately, so a screen using both
     * adapters implements the two interfaces.
     */
    public interface AdInteractionListener {
        void showInterstitialAd(String actionType, String filePath,Context context,Bitmap shareBitmap);
    }

    static class SliderViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView loadingGif;

        ImageButton shareImageButton;

        SliderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sliderImage);
            shareImageButton = itemView.findViewById(R.id.shareImageButton);
            loadingGif = itemView.findViewById(R.id.loadingGif);
        }
    }
}
