// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout).
package q.rorbin.verticaltablayout.widget;

/**
 * Only the title is set and read here; the library's ITabView also has badge, icon and background
 * accessors, and builders for TabBadge and TabIcon.
 */
public interface ITabView {

    ITabView setTitle(TabTitle title);

    TabTitle getTitle();

    /** Badge of a tab; the tabs of this app carry none. */
    class TabBadge {
        private TabBadge() {
        }
    }

    /** Icon of a tab; the tabs of this app carry none. */
    class TabIcon {
        private TabIcon() {
        }
    }

    class TabTitle {
        private final Builder mBuilder;

        private TabTitle(Builder builder) {
            mBuilder = builder;
        }

        public int getColorSelected() {
            return mBuilder.mColorSelected;
        }

        public int getColorNormal() {
            return mBuilder.mColorNormal;
        }

        public int getTitleTextSize() {
            return mBuilder.mTitleTextSize;
        }

        public String getContent() {
            return mBuilder.mContent;
        }

        public static class Builder {
            private int mColorSelected = 0xFFFF4081;
            private int mColorNormal = 0xFF757575;
            private int mTitleTextSize = 16;
            private String mContent = "";

            public Builder setTextColor(int colorSelected, int colorNormal) {
                mColorSelected = colorSelected;
                mColorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                mTitleTextSize = sizeSp;
                return this;
            }

            public Builder setContent(String content) {
                mContent = content;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
