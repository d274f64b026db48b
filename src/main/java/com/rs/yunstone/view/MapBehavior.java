package com.rs.yunstone.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.rs.yunstone.R;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ScreenUtil;

public class MapBehavior extends CoordinatorLayout.Behavior {
    private int saveTop = -1;//保存child被dependency拽过后的top，保证其恢复到上一次的状态。因为默认情况下，child的位置会保持原处
    private int sinceDirectionChange;
    private Activity context;
    public MapBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = ((Activity)context);
    }

    public MapBehavior() {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only the sibling with id llMoving drives this child, and CoordinatorLayout calls
        // onDependentViewChanged whenever that sibling moves.
        return dependency.getId() == R.id.llMoving;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        if (saveTop != -1)    //当view变化的时候，会重新布局，此时会进入到这个，使用保存的值去pk恢复原处
            ViewCompat.offsetTopAndBottom(child, saveTop);
        else {
            ViewCompat.offsetTopAndBottom(child, 0);
        }

        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        int y = dependency.getTop();//获得dependency的top
        // The navigation bar height is added to coord_bar_height and subtracted again in dy, so it
        // cancels out: with parent height 1800, 172dp = 516px and dependency top 900, dy = (1800 -
        // 516 - 900) / 2 = 192 whether or not the bar exists.
        int height = ScreenUtil.navigationBarExist(context)?ScreenUtil.getNavigationBarHeight(context):0;
        int coord_bar_height = parent.getHeight() - DensityUtils.dp2px(child.getContext(),172);
        coord_bar_height = ScreenUtil.navigationBarExist(context)?coord_bar_height+ScreenUtil.getNavigationBarHeight(context):coord_bar_height;
        // parent.getHeight()是可用的(有NavigationBar)高度，去除是表示地图在两者之间
        int dy = (coord_bar_height - y - height)/2;
        // Subtracting the current top first makes the move absolute, so the child's top ends at
        // exactly -dy (-192 in the example) whatever its previous position was.
        ViewCompat.offsetTopAndBottom(child, (-child.getTop()-dy ));//-dy是为了抵消掉top偏离的值
        saveTop = child.getTop();//保存top
        return super.onDependentViewChanged(parent, child, dependency);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Accepting vertical scrolls only registers interest, because no nested-scroll callback
        // that moves the child is overridden here.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;//只监听Y轴的滑动
    }
}
