/*
 * Exposes a background frame and a scene view from one layout as non-null public fields of an
 * abstract binding. A concrete subclass finds both views and passes them to the protected
 * constructor, which stores them without checks.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.preview.share.template.view.TemplateZenScene2View;

public abstract class TemplateZenSceneBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout contentBg;
	@NonNull
	public final TemplateZenScene2View contentView;
	/**
	 * Both views are required, and contentBg must come before contentView.
	 */
	protected TemplateZenSceneBinding(Object _bindingComponent, View _root, int _localFieldCount,
			FrameLayout contentBg, TemplateZenScene2View contentView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.contentBg = contentBg;
		this.contentView = contentView;
	}

}
