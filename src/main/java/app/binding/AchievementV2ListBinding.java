/*
 * Holds the three views of the achievement list layout as non-null, final public fields and offers
 * static inflate methods that build the binding from that layout. A concrete subclass finds the
 * views in the inflated tree and passes them through the protected constructor.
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

import com.minovex.bussiness.common.achievement.ui.AchievementV2ListBGView;
import com.minovex.bussiness.common.achievement.ui.AchievementV2RecycleView;
import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;

public abstract class AchievementV2ListBinding extends ViewDataBinding {

	@NonNull
	public final AchievementV2RecycleView recycler;
	@NonNull
	public final AchievementV2ListBGView background;
	@NonNull
	public final SingleBackTitleBar titleBar;

	/**
	 * Subclasses pass the views they found in the inflated tree; the three references then stay
	 * fixed for the binding's lifetime.
	 */
	protected AchievementV2ListBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AchievementV2RecycleView recycler, AchievementV2ListBGView background, SingleBackTitleBar titleBar) {
		super(_bindingComponent, _root, _localFieldCount);
		this.recycler = recycler;
		this.background = background;
		this.titleBar = titleBar;
	}

	@NonNull
	public static AchievementV2ListBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		// Delegates to the four-argument overload with the library's default binding component, so
		// callers need not supply one.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static AchievementV2ListBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// The result is cast to this type, so the layout must map to a subclass of it or the cast
		// throws ClassCastException.
		return (AchievementV2ListBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.achievement_v2_list_fragment, root, attachToRoot, component);
	}

}
