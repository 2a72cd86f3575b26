/*
 * Loads an image from a URL into an ImageView with Glide, center-cropped. It shows the loading
 * thumbnail while the image is pending or has failed, and caches the transformed result on disk.
 */
package leqi.app.twod.edu.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import leqi.app.cartoon.edu.R;

public class BitmapUtils {

	public static void display(Activity ctx, ImageView imageView, String url) {
		Glide.with(ctx)
		.load(url)
		.centerCrop()
		.placeholder(R.drawable.thumb_loading).error(R.drawable.thumb_loading)
		.diskCacheStrategy(DiskCacheStrategy.RESULT)
		.crossFade()
		.into(imageView);
	}
}
