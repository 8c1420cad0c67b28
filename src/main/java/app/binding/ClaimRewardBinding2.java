/*
 * Holds the views of a reward-claim layout as non-null, final public fields. A concrete subclass
 * locates them in the inflated tree and passes them to the protected constructor, after which they
 * never change.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.ui.CommonButton;

public abstract class ClaimRewardBinding2 extends ViewDataBinding {
	@NonNull
	public final LinearLayout container;
	@NonNull
	public final View bgShadow;
	@NonNull
	public final CommonButton btnClaim;
	@NonNull
	public final AppCompatImageView ivIcon;
	@NonNull
	public final ConstraintLayout root;

	@NonNull
	public final AppCompatTextView tvContent;
	@NonNull
	public final AppCompatTextView tvSize;
	@NonNull
	public final AppCompatTextView tvTitle;
	/**
	 * The three text views come in the order content, size, title; a subclass must pass them in
	 * this parameter order, whatever order the fields are declared or assigned in.
	 */
	protected ClaimRewardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
			LinearLayout container, View bgShadow, CommonButton btnClaim, AppCompatImageView ivIcon,
			ConstraintLayout root, AppCompatTextView tvContent, AppCompatTextView tvSize, AppCompatTextView tvTitle) {
		super(_bindingComponent, _root, _localFieldCount);
		this.container = container;
		this.bgShadow = bgShadow;
		this.btnClaim = btnClaim;
		this.ivIcon = ivIcon;
		this.root = root;
		this.tvTitle = tvTitle;
		this.tvContent = tvContent;
		this.tvSize = tvSize;
	}

}
