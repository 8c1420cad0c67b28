package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.preview.share.template.view.TemplateZenScene2View;

public abstract class TemplateZenSceneBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout container;
	@NonNull
	public final TemplateZenScene2View scene;
	/**
	 * Both views are required, and container must come before scene.
	 */
	protected TemplateZenSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
			FrameLayout container, TemplateZenScene2View scene) {
		super(_bindingComponent, _root, _localFieldCount);
		this.container = container;
		this.scene = scene;
	}

}
