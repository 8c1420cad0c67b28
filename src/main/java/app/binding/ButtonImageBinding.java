/*
 * Exposes a button and an image view from one layout as non-null public fields of an abstract
 * binding, whose concrete subclass supplies both views through the protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.ShapeCatchImageView;
import com.minovex.bussiness.common.ui.button.MinovexMaterialButton;

public abstract class ButtonImageBinding extends ViewDataBinding {

	@NonNull
	public final MinovexMaterialButton button;
	@NonNull
	public final ShapeCatchImageView image;
	protected ButtonImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
			MinovexMaterialButton button, ShapeCatchImageView image) {
		super(_bindingComponent, _root, _localFieldCount);
		this.button = button;
		this.image = image;
	}

}
