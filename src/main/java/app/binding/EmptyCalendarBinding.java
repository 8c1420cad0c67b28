/*
 * Provides static inflate methods for the empty calendar item layout. The binding declares no view
 * fields, so it only gives access to the root view and the binding machinery.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res.LayoutRes;

public abstract class EmptyCalendarBinding extends ViewDataBinding {
	protected EmptyCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
		super(_bindingComponent, _root, _localFieldCount);
	}

	@NonNull
	public static EmptyCalendarBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		// Uses the library's default binding component, so the common call needs only the
		// inflater, the parent and the attach flag.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static EmptyCalendarBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return (EmptyCalendarBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.item_daily_calendar_empty, root, attachToRoot, component);
	}

}
