/*
 * Fills a navigation drawer list from a DataModel array: each getView call inflates the given row
 * layout and sets its icon and name from the element at that position.
 */
package AdapterPackage;

import ModelPackage.DataModel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jalrevel.com.kcautorepairs.R;

public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {

    Context mContext;
    int layoutResourceId;
    DataModel data[] = null;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, DataModel[] data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){


        // A new row is inflated on every call because convertView is not reused. The cast requires
        // mContext to be an Activity, or it throws ClassCastException.
        View listItem = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent,false);

        ImageView imageViewIcon = listItem.findViewById(R.id.imageViewIcon);
        TextView textViewName = listItem.findViewById(R.id.textViewName);

        DataModel item = data[position];


        // The icon field is passed to setImageResource, so it must hold a drawable resource id.
        imageViewIcon.setImageResource(item.icon);
        textViewName.setText(item.name);


        return listItem;
    }

}
