/*
 * Feeds an ExpandableListView from a list of RegionList entries: one group per entry, whose header
 * shows its state, with the strings in its cities list as children. Group and child views are
 * inflated only when no recycled view is passed in, then relabelled. Tapping a child row reports
 * the group's string form and the city name to one static ChildClicker shared by all adapters.
 */
package AdapterPackage;

import ModelPackage.RegionList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import jalrevel.com.kcautorepairs.R;

public class RegionAdapter extends BaseExpandableListAdapter {

    private Context context;
    List<RegionList> list;
    LayoutInflater inflater;
    /**
     * Public static, so setChildClicker or direct assignment replaces the callback for every
     * instance; while it is null, child taps are ignored.
     */
    public static ChildClicker childClicker;


    public interface ChildClicker{
        void childClicked(String states,String cities);
    }

    public static void setChildClicker(ChildClicker newChildClicker) {
        childClicker = newChildClicker;
    }

    public RegionAdapter(Context context,List<RegionList> list) {
        this.context = context;
        this.list = list;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).cities.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).cities.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All groups and children report id 0, and hasStableIds returning false tells the list not
        // to use these ids to match rows across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView==null){
            convertView = inflater.inflate(R.layout.expandablelist_custom,parent,false);
        }

        RegionList header = (RegionList)getGroup(groupPosition);

        TextView states = convertView.findViewById(R.id.states);
        states.setText(header.state);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView==null){
            convertView = inflater.inflate(R.layout.expandablelist_custom2,parent,false);
        }

        final String cities = (String) getChild(groupPosition,childPosition);
        TextView region = convertView.findViewById(R.id.cities);
        region.setText(cities);
        // The state sent on click is the group's toString() result, not the state field that
        // getGroupView displays.
        final String states = getGroup(groupPosition).toString();

        // A new listener is set on every call, so a recycled row reports the state and city it now
        // shows rather than those of its earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (childClicker!=null){
                    childClicker.childClicked(states,cities);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
