/*
 * Holds an image view, a shapeable image, a frame and a nested IconTextBinding as non-null public
 * fields. The IconTextBinding is a second binding object rather than a view, so its own views are
 * reached through it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ShapeImageBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatImageView imageView;
	@NonNull
	public final ShapeableImageView shapeImage;
	@NonNull
	public final IconTextBinding contentBinding;
	@NonNull
	public final FrameLayout frame;
	/**
	 * All four references are stored exactly as passed, without checks.
	 */
	protected ShapeImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AppCompatImageView imageView, ShapeableImageView shapeImage,
			IconTextBinding contentBinding, FrameLayout frame) {
		super(_bindingComponent, _root, _localFieldCount);
		this.imageView = imageView;
		this.shapeImage = shapeImage;
		this.contentBinding = contentBinding;
		this.frame = frame;
	}

}
