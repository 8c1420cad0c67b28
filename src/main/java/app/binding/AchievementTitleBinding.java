/*
 * Holds final references to eight views, supplied once through the constructor by a subclass: a
 * status bar spacer, a header, an avatar, a name text, a content area, a back image, an
 * AchievementRecycleView list and a title bar.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.minovex.bussiness.common.achievement.ui.AchievementRecycleView;
import com.minovex.bussiness.common.ui.title.SingleBackTitleBar;

public abstract class AchievementTitleBinding extends ViewDataBinding {
    public final AchievementRecycleView achievementList;
    public final AppCompatImageView backImage;
    public final SingleBackTitleBar titleBar;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout headerLayout;
    public final TextView nameText;
    public final ShapeableImageView avatarImage;
    public final View statusBar;

    /**
     * Parameters start with statusBar and headerLayout rather than following the field order. A
     * subclass must pass each view in this order, and statusBar accepts any View type.
     */
    protected AchievementTitleBinding(Object bindingComponent, View root, int localFieldCount, View statusBar, ConstraintLayout headerLayout, ShapeableImageView avatarImage, TextView nameText, ConstraintLayout contentLayout, AppCompatImageView backImage, AchievementRecycleView achievementList, SingleBackTitleBar titleBar) {
        // localFieldCount sizes the parent's table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.statusBar = statusBar;
        this.headerLayout = headerLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.contentLayout = contentLayout;
        this.backImage = backImage;
        this.achievementList = achievementList;
        this.titleBar = titleBar;
    }
}
