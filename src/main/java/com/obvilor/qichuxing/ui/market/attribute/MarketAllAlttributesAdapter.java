/*
 * Feeds the attributes list its two levels: groups are the entity's vehicleDataTypes, and each
 * group's children are its vehicleDataElements. Every count and row is read straight from the held
 * entity on each call, with positions used as list indices, so the entity's lists must be
 * non-null. Group rows show the group name and mark the triangle image selected while expanded.
 * Child rows show the element name and value, each indented by two tabs. Rows are recycled, and
 * each row view keeps its holder in its tag.
 */
package com.obvilor.qichuxing.ui.market.attribute;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.qichuxing.R;
import com.obvilor.qichuxing.util.CheckUtil;

/**
 * 可展开&折叠的ListView Adapter
 */

public class MarketAllAlttributesAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater; // 加载器
    private Activity mContext; // 上下文
    private MarketAllAlttributesEntity usedata; // 数据

    public MarketAllAlttributesAdapter(Activity mContext, MarketAllAlttributesEntity usedata1, int kong) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.usedata = null;
        this.usedata = usedata1;
    }

    // 获取 分组 的个数
    @Override
    public int getGroupCount() {
        return usedata.getVehicleDataTypes().size();
    }

    // 获取 指定分组中的 子选项的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        return usedata.getVehicleDataTypes().get(groupPosition).getVehicleDataElements().size();

    }

    // 获取 指定的 分组的 数据
    @Override
    public MarketAllAlttributesParentEntity getGroup(int groupPosition) {
        return usedata.getVehicleDataTypes().get(groupPosition);
    }

    // 获取 指定分组的 指定 子选项 的数据
    @Override
    public MarketAllAlttributesChildEntity getChild(int groupPosition, int childPosition) {
        return usedata.getVehicleDataTypes().get(groupPosition).getVehicleDataElements().get(childPosition);
    }

    // 获取 指定分组的 ID, 这个ID 必须是 唯一的
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply positions; with hasStableIds false, the list does not rely on them to
        // match rows across data changes.
        return groupPosition;
    }

    // 获取 子选项的ID, 这个ID 必须是 唯一的
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position within its group, so the first child of every group has id
        // 0.
        return childPosition;
    }

    // 分组和子选项是否持有稳定的ID, 就是说 底层数据的改变会不会影响到它们
    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 获取显示指定分组的视图, 这里来控制分组的样式
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IntroHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choice_path_group_item, parent, false);
        }
        // The holder is fetched or created from the tag, and its views are looked up again on
        // every bind.
        holder = holdIntroView(convertView);
        holder.tv_intro_title.setText(getGroup(groupPosition).getDataName());
        // Both branches set the state, so a recycled row never keeps the expanded look of the
        // group it showed before.
        if (isExpanded) {
            holder.iv_intro_triangle.setSelected(true);
        } else {
            holder.iv_intro_triangle.setSelected(false);
        }

        return convertView;
    }

    // 获取一个视图, 显示 给定分组中给定子选项数据
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ClassesHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choice_path_child_item, parent, false);
        }

        holder = holdClassesView(convertView);
        // String concatenation turns a null name into the text "null", so a nameless element shows
        // as two tabs followed by null.
        holder.tv_chapter_title.setText("\t\t" + usedata.getVehicleDataTypes().get(groupPosition).getVehicleDataElements().get(childPosition).getElementName());
        String txt = usedata.getVehicleDataTypes().get(groupPosition).getVehicleDataElements().get(childPosition).getElementValue();
        // The info text is set only when the value is non-empty. Otherwise it is cleared, so a
        // recycled row shows no text from before.
        if (CheckUtil.isNotEmpty(txt)) {
            holder.tv_chapter_info.setText("\t\t" + txt);
        } else {
            holder.tv_chapter_info.setText("");
        }
        return convertView;
    }

    // 指定位置上的子元素是否可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Reporting children as selectable keeps them enabled, so a tap on a child row reaches the
        // activity's child-click listener.
        return true;
    }


    /**
     * Returns the group row's holder; it is created and stored in the tag only on the row's first
     * bind, but its two view fields are refreshed every time.
     */
    private IntroHolder holdIntroView(View convertView) {
        IntroHolder holder = (IntroHolder) convertView.getTag();
        if (null == holder) {
            holder = new IntroHolder();
            convertView.setTag(holder);
        }

        holder.tv_intro_title = (TextView) convertView.findViewById(R.id.tv_intro_title);
        holder.iv_intro_triangle = (ImageView) convertView.findViewById(R.id.iv_intro_triangle);

        return holder;
    }

    /**
     * Same pattern as holdIntroView, for child rows, filling the title and info text views.
     */
    private ClassesHolder holdClassesView(View convertView) {

        ClassesHolder holder = (ClassesHolder) convertView.getTag();
        if (null == holder) {
            holder = new ClassesHolder();
            convertView.setTag(holder);
        }
        holder.tv_chapter_title = (TextView) convertView.findViewById(R.id.tv_chapter_title);
        holder.tv_chapter_info = (TextView) convertView.findViewById(R.id.tv_chapter_info);
        return holder;
    }

    /**
     * Per-row cache of the group row's title and triangle views, stored as the view's tag.
     */
    static class IntroHolder {
        public TextView tv_intro_title;
        public ImageView iv_intro_triangle;
    }

    static class ClassesHolder {
        public TextView tv_chapter_title;
        public TextView tv_chapter_info;
    }
}
