/*
 * Declares the view fields for the leave-confirm layout and the static inflate helpers that create
 * its binding. Both inflate overloads go through ViewDataBinding.inflateInternal, and the first
 * one supplies the library's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.bussiness.common.uikit.SquareImageView;

import app.res.LayoutRes;

public abstract class LeaveConfirmBinding extends ViewDataBinding {
	
	@NonNull
	public final SquareImageView squareImage;
	@NonNull
	public final AppCompatImageView iconImage;
	
	/**
	 * Only stores the two views; the concrete subclass is responsible for locating them in the
	 * inflated layout.
	 */
	protected LeaveConfirmBinding(Object bindingComponent, View root, int localFieldCount, SquareImageView squareImage, AppCompatImageView iconImage) {
		super(bindingComponent, root, localFieldCount);
		this.squareImage = squareImage;
		this.iconImage = iconImage;
	}
	
	@NonNull
	public static LeaveConfirmBinding inflate(@NonNull LayoutInflater inflater) {
		// Uses whatever DataBindingComponent has been set as the library default.
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	
	@Deprecated
	@NonNull
	public static LeaveConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// Inflates with no parent and no attach, so the caller must add the returned root to a
		// container itself; the cast assumes the layout resolves to a binding of this type.
		return (LeaveConfirmBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.content_leave_confirm, null, false, component);
	}
}
