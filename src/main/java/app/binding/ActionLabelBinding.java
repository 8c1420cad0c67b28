/*
 * Groups an action button, an optional icon and a label text as public fields of an abstract
 * binding. The icon is marked @Nullable, so callers must check it before use, unlike the button
 * and label.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.CommonButton;

public abstract class ActionLabelBinding extends ViewDataBinding {

	@NonNull
	public final CommonButton actionButton;
	@Nullable
	public final ImageView iconView;
	@NonNull
	public final TextView labelText;
	protected ActionLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
			CommonButton actionButton, ImageView iconView, TextView labelText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.actionButton = actionButton;
		this.iconView = iconView;
		this.labelText = labelText;
	}

}
