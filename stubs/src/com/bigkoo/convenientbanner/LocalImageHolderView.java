// Stand-in for com.bigkoo.convenientbanner.LocalImageHolderView (a project page holder for ConvenientBanner): one page that shows a local drawable id.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LocalImageHolderView {
	private ImageView imageView;

	/** The pages are local drawables, set directly, so neither the tag nor the loader is needed for them. */
	public LocalImageHolderView(String tag, ImageLoader imageLoader) {
	}

	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	public void UpdateUI(Context context, int position, Integer data) {
		imageView.setImageResource(data);
	}
}
