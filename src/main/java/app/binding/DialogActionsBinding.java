/*
 * Exposes the views of a dialog layout with a primary and a secondary button as non-null, final
 * public fields. A concrete subclass finds each view in the inflated tree and hands them over
 * through the protected constructor, which stores them without checks.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.minovex.bussiness.common.ui.button.MinovexMaterialButton;

public abstract class DialogActionsBinding extends ViewDataBinding {

	@NonNull
	public final View divider;
	@NonNull
	public final Space spaceTop;
	/**
	 * Both spacers use the androidx legacy Space class, not android.widget.Space, so a subclass
	 * must pass that type.
	 */
	@NonNull
	public final Space spaceBottom;
	@NonNull
	public final AppCompatTextView titleText;
	@NonNull
	public final AppCompatTextView messageText;
	@NonNull
	public final MinovexMaterialButton primaryButton;
	@NonNull
	public final AppCompatTextView hintText;
	@NonNull
	public final AppCompatTextView footerText;
	@NonNull
	public final MinovexMaterialButton secondaryButton;
	@NonNull
	public final AppCompatTextView countText;
	/**
	 * Parameters follow the same order as the fields, so each argument lands in the field of the
	 * same name.
	 */
	protected DialogActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
			View divider, Space spaceTop, Space spaceBottom, AppCompatTextView titleText,
			AppCompatTextView messageText, MinovexMaterialButton primaryButton,
			AppCompatTextView hintText, AppCompatTextView footerText,
			MinovexMaterialButton secondaryButton, AppCompatTextView countText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.divider = divider;
		this.spaceTop = spaceTop;
		this.spaceBottom = spaceBottom;
		this.titleText = titleText;
		this.messageText = messageText;
		this.primaryButton = primaryButton;
		this.hintText = hintText;
		this.footerText = footerText;
		this.secondaryButton = secondaryButton;
		this.countText = countText;
	}

}
