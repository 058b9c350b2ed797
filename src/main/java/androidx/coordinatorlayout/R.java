package androidx.coordinatorlayout;

public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {
    }

    public static final int keylines = 2130903671;

    public static final int layout_anchor = 2130903683;

    public static final int layout_anchorGravity = 2130903684;

    public static final int layout_behavior = 2130903685;

    public static final int layout_dodgeInsetEdges = 2130903734;

    public static final int layout_insetEdge = 2130903744;

    public static final int layout_keyline = 2130903745;

    public static final int statusBarBackground = 2130904073;

    public static final int coordinatorLayoutStyle = 2130903377;
  }

  public static final class id {
    private id() {
    }

    public static final int bottom = 2131230848;

    public static final int end = 2131230986;

    public static final int left = 2131231082;

    public static final int none = 2131231186;

    public static final int right = 2131231293;

    public static final int start = 2131231365;

    public static final int top = 2131231431;
  }

  public static final class style {
    private style() {
    }

    public static final int Widget_Support_CoordinatorLayout = 2131887242;
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] CoordinatorLayout = {
            2130903671, 2130904073
    };

    public static final int[] CoordinatorLayout_Layout = {
            android.R.attr.layout_gravity, 2130903683, 2130903684, 2130903685, 2130903734, 2130903744,
            2130903745
    };

    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

    public static final int CoordinatorLayout_Layout_layout_anchor = 1;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static final int CoordinatorLayout_Layout_layout_behavior = 3;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static final int CoordinatorLayout_Layout_layout_keyline = 6;

    public static final int CoordinatorLayout_keylines = 0;

    public static final int CoordinatorLayout_statusBarBackground = 1;
  }
}
