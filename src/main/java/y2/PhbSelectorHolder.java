/*
 * The ranking a rank section's sub-title row has selected: its index among the template's
 * rankings, and what selecting another does (show that ranking's books).
 */
package y2;

import com.tormedex.bean.Store.SubTempletInfo;

public class PhbSelectorHolder {

    public abstract static class SelectorState {

        public int selectedIndex;

        public abstract void onSelected(SubTempletInfo ranking);
    }
}
