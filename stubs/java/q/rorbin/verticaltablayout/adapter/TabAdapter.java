// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout).
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {

    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** Background drawable resource of the tab, or 0 for none. */
    int getBackground(int position);
}
