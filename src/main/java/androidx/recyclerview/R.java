package androidx.recyclerview;

public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {
    }

    public static final int fastScrollEnabled = 2130903514;

    public static final int fastScrollHorizontalThumbDrawable = 2130903515;

    public static final int fastScrollHorizontalTrackDrawable = 2130903516;

    public static final int fastScrollVerticalThumbDrawable = 2130903517;

    public static final int fastScrollVerticalTrackDrawable = 2130903518;

    public static final int layoutManager = 2130903682;

    public static final int reverseLayout = 2130903985;

    public static final int spanCount = 2130904043;

    public static final int stackFromEnd = 2130904054;

    public static final int recyclerViewStyle = 2130903979;
  }

  public static final class dimen {
    private dimen() {
    }

    public static final int fastscroll_default_thickness = 2131099792;

    public static final int fastscroll_margin = 2131099793;

    public static final int fastscroll_minimum_range = 2131099794;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099802;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131099803;

    public static final int item_touch_helper_swipe_escape_velocity = 2131099804;
  }

  public static final class id {
    private id() {
    }

    public static final int item_touch_helper_previous_elevation = 2131231073;
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] RecyclerView = {
            android.R.attr.orientation, android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability, 2130903514, 2130903515, 2130903516, 2130903517,
            2130903518, 2130903682, 2130903985, 2130904043, 2130904054
    };

    public static final int RecyclerView_android_clipToPadding = 1;

    public static final int RecyclerView_android_descendantFocusability = 2;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 3;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;

    public static final int RecyclerView_reverseLayout = 9;

    public static final int RecyclerView_spanCount = 10;

    public static final int RecyclerView_stackFromEnd = 11;
  }
}
