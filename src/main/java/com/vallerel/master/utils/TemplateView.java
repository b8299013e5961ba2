/*
 * FrameLayout for native ads. The constructor reads gnt_template_type from the XML attributes,
 * inflates that layout into itself and keeps its ad view, headline, body and call-to-action views.
 * setNativeAd copies the ad's texts into those views and registers the views with the NativeAdView
 * before handing it the ad. Any layout named by the attribute needs the ids native_ad_view,
 * headline, body and cta; if one is missing, its field is null and setNativeAd throws.
 */
package com.vallerel.master.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.vallerel.master.R;

/**
 * A native ad row: inflates the template layout named by its gnt_template_type attribute and
 * fills it in from the ad.
 */
public class TemplateView extends FrameLayout {

    private final NativeAdView nativeAdView;
    private final TextView headlineView;
    private final TextView bodyView;
    private final Button callToActionView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The medium template is used when the attribute is absent. The finally block recycles the
        // TypedArray even if the lookup throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);
        int templateType;
        try {
            templateType = attributes.getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.gnt_medium_template_view);
        } finally {
            attributes.recycle();
        }
        LayoutInflater.from(context).inflate(templateType, this);
        nativeAdView = findViewById(R.id.native_ad_view);
        headlineView = findViewById(R.id.headline);
        bodyView = findViewById(R.id.body);
        callToActionView = findViewById(R.id.cta);
    }

    public void setNativeAd(NativeAd nativeAd) {
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
        // The asset views are registered before setNativeAd, the order in which the ads library
        // expects them to be bound.
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setBodyView(bodyView);
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setNativeAd(nativeAd);
    }
}
