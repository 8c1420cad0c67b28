/*
 * Holds an image, an icon and an overlay view from one layout as public fields. Unlike the other
 * two, the overlay carries no @NonNull mark, so nothing here promises that it is non-null.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.ShapeCatchImageView;

public abstract class ImageOverlayBinding extends ViewDataBinding {

	@NonNull
	public final ShapeCatchImageView image;
	@NonNull
	public final AppCompatImageView icon;

	public final View overlay;
	protected ImageOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ShapeCatchImageView image, AppCompatImageView icon, View overlay) {
		super(_bindingComponent, _root, _localFieldCount);
		this.image = image;
		this.icon = icon;
		this.overlay = overlay;
	}

}
