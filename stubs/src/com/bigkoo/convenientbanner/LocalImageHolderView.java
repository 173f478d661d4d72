// Stand-in for com.bigkoo.convenientbanner.LocalImageHolderView (a project page holder for ConvenientBanner): one page that shows a local drawable id.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LocalImageHolderView {
	private final String tag;
	private ImageView imageView;

	/** The pages are local drawables, set directly, so the loader is not needed for them. */
	public LocalImageHolderView(String tag, ImageLoader imageLoader) {
		this.tag = tag;
	}

	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setContentDescription(tag);
		return imageView;
	}

	public void UpdateUI(Context context, int position, Integer data) {
		imageView.setImageResource(data);
	}
}
