/*
 * Binds four nullable strings, title, subtitle, button text and hint, to one text view or button
 * each, and shows a view only when its string has text. Each setter stores its value, sets one
 * dirty bit under the lock, notifies observers and requests a rebind. executeBindings later takes
 * and clears the bits, works out visibility for each changed string and writes text and visibility
 * to the matching view. setVariable routes the same numeric ids that the setters notify with.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.res.ViewIds;

public class TitleContentBindingImpl extends CommonButtonBinding  {

	@Nullable
	private static final IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.max_width, 5);
		sViewsWithIds.put(ViewIds.contentRoot, 6);
		sViewsWithIds.put(ViewIds.contentContainer, 7);
		sViewsWithIds.put(ViewIds.btnSecondary, 8);
		sViewsWithIds.put(ViewIds.cl_custom, 9);
	}
	/**
	 * Bits 0x1, 0x2, 0x4 and 0x8 mark title, subtitle, button text and hint as changed, and 0x10
	 * means all of them; higher bits are scratch marks set only inside executeBindings. The
	 * constructor's invalidateAll replaces the initial -1 with 0x10.
	 */
	private long mDirtyFlags = -1L;

	public TitleContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// Ten slots: the root, four bound views and the five ids above.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}
	private TitleContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (com.minovex.bussiness.common.ui.CommonButton) bindings[3]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[4]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
			, (android.widget.FrameLayout) bindings[7]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
			, (android.widget.Space) bindings[5]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[2]
			, (androidx.appcompat.widget.AppCompatTextView) bindings[1]
			, (com.minovex.bussiness.common.ui.CommonButton) bindings[8]
			, (android.widget.FrameLayout) bindings[9]
			);
		// mapBindings has already used these five views' lookup tags, so the tags are cleared here
		// and the views no longer carry them.
		this.btnPrimary.setTag(null);
		this.tvTitle.setTag(null);
		this.coRoot.setTag(null);
		this.tvMessage.setTag(null);
		this.hintView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x10 is part of every mask tested in executeBindings (0x11, 0x12, 0x14, 0x18),
				// so a full invalidate rewrites all four views.
				mDirtyFlags = 0x10L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setTitle(@Nullable java.lang.String Title) {
		// The field is written before the dirty bit is set under the lock, so a pass that sees the
		// bit also sees the new value. The ids passed to notifyPropertyChanged match the cases in
		// setVariable.
		this.title = Title;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(3);
		super.requestRebind();
	}
	@Override
	public void setSubtitle(@Nullable java.lang.String Subtitle) {
		this.subtitle = Subtitle;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}
	@Override
	public void setButtonText(@Nullable java.lang.String ButtonText) {
		this.buttonText = ButtonText;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}
	@Override
	public void setHint(@Nullable java.lang.String Hint) {
		this.hint = Hint;
		synchronized(this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void executeBindings() {
		// Copying and zeroing the flags under the lock lets setters run during this pass; their
		// bits survive for the next pass instead of being wiped.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Values are read once into locals, so the whole pass works from one snapshot even if a
		// setter runs meanwhile.
		java.lang.String title = this.title;
		java.lang.String subtitle = this.subtitle;
		java.lang.String buttonText = this.buttonText;
		java.lang.String hint = this.hint;
		boolean titleNotNull = false;
		boolean subtitleNotNull = false;
		boolean buttonTextNotNull = false;
		boolean hintNotNull = false;
		boolean titleShown = false;
		boolean subtitleShown = false;
		boolean buttonShown = false;
		boolean hintShown = false;
		int titleVisibility = 0;
		int subtitleVisibility = 0;
		int buttonVisibility = 0;
		int hintVisibility = 0;

		// each view is visible only when its text is neither null nor empty
		if ((dirtyFlags & 0x11L) != 0) {
				// Bit 0x40 records a non-null title and 0x20 a null one; the other strings use
				// their own pairs, 0x400/0x200, 0x1000/0x800 and 0x100/0x80.
				titleNotNull = (title) != (null);
				if(titleNotNull) {
						dirtyFlags |= 0x40L;
				}
				else {
						dirtyFlags |= 0x20L;
				}
		}
		if ((dirtyFlags & 0x12L) != 0) {
				subtitleNotNull = (subtitle) != (null);
				if(subtitleNotNull) {
						dirtyFlags |= 0x400L;
				}
				else {
						dirtyFlags |= 0x200L;
				}
		}
		if ((dirtyFlags & 0x14L) != 0) {
				buttonTextNotNull = (buttonText) != (null);
				if(buttonTextNotNull) {
						dirtyFlags |= 0x1000L;
				}
				else {
						dirtyFlags |= 0x800L;
				}
		}
		if ((dirtyFlags & 0x18L) != 0) {
				hintNotNull = (hint) != (null);
				if(hintNotNull) {
						dirtyFlags |= 0x100L;
				}
				else {
						dirtyFlags |= 0x80L;
				}
		}
		// Example: setTitle("") leaves the flags at 0x1, so the title is non-null and 0x40 is set,
		// but length 0 fails the > 0 test and titleShown is false. setTitle("Hi") gives length 2,
		// so titleShown is true.
		titleShown = (dirtyFlags & 0x40L) != 0 && ((title) != (null) ? title.length() : 0) > 0;
		hintShown = (dirtyFlags & 0x100L) != 0 && ((hint) != (null) ? hint.length() : 0) > 0;
		subtitleShown = (dirtyFlags & 0x400L) != 0 && ((subtitle) != (null) ? subtitle.length() : 0) > 0;
		buttonShown = (dirtyFlags & 0x1000L) != 0 && ((buttonText) != (null) ? buttonText.length() : 0) > 0;
		if ((dirtyFlags & 0x11L) != 0) {
				// Trace for setTitle(null): 0x20 is set instead of 0x40, titleShown ends false,
				// and titleVisibility becomes View.GONE, so the text view drops out of the layout.
				if(!titleNotNull) {
						titleShown = false;
				}
				dirtyFlags |= titleShown ? 0x10000L : 0x8000L;
				titleVisibility = titleShown ? View.VISIBLE : View.GONE;
		}
		if ((dirtyFlags & 0x18L) != 0) {
				if(!hintNotNull) {
						hintShown = false;
				}
				dirtyFlags |= hintShown ? 0x40000L : 0x20000L;
				hintVisibility = hintShown ? View.VISIBLE : View.GONE;
		}
		if ((dirtyFlags & 0x12L) != 0) {
				if(!subtitleNotNull) {
						subtitleShown = false;
				}
				dirtyFlags |= subtitleShown ? 0x4000L : 0x2000L;
				subtitleVisibility = subtitleShown ? View.VISIBLE : View.GONE;
		}
		if ((dirtyFlags & 0x14L) != 0) {
				if(!buttonTextNotNull) {
						buttonShown = false;
				}
				dirtyFlags |= buttonShown ? 0x100000L : 0x80000L;
				buttonVisibility = buttonShown ? View.VISIBLE : View.GONE;
		}
		// A view is written only when its own bit or the full-invalidate bit is set, so changing
		// the hint alone leaves the title, subtitle and button untouched.
		if ((dirtyFlags & 0x14L) != 0) {
			this.btnPrimary.setVisibility(buttonVisibility);
			// The button takes its text through its own setButtonText. The three text views go
			// through TextViewBindingAdapter.setText, which skips the write when the text is
			// unchanged.
			this.btnPrimary.setButtonText(buttonText);
		}
		if ((dirtyFlags & 0x11L) != 0) {
			TextViewBindingAdapter.setText(this.tvTitle, title);
			this.tvTitle.setVisibility(titleVisibility);
		}
		if ((dirtyFlags & 0x12L) != 0) {
			TextViewBindingAdapter.setText(this.tvMessage, subtitle);
			this.tvMessage.setVisibility(subtitleVisibility);
		}
		if ((dirtyFlags & 0x18L) != 0) {
			TextViewBindingAdapter.setText(this.hintView, hint);
			this.hintView.setVisibility(hintVisibility);
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	/**
	 * Ids 1 to 4 map to subtitle, button text, title and hint. Any other id returns false, which
	 * tells the caller the variable is not declared here. A non-String value for a known id throws
	 * ClassCastException.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		switch (variableId) {
			case 1: setSubtitle((String) variable); return true;
			case 2: setButtonText((String) variable); return true;
			case 3: setTitle((String) variable); return true;
			case 4: setHint((String) variable); return true;
			default: return false;
		}
	}
}
