/*
 * Adapts a list of CategoryListPojo to rows that show each category name. It highlights the row
 * whose position is saved in the "categoryPreferences" shared preferences. getView reuses rows
 * through a ViewHolder stored as the view tag, and it rereads the saved position on every call. A
 * position written to the preferences therefore shows on the next redraw.
 */
package aber.com.aber.CreatePost.categoryAdapters;

import aber.com.aber.CategoryList.CategoryListPojo;
import aber.com.aber.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * CategoryCustomArrayAdapter binds category data to listView
 */
public class CategoryCustomArrayAdapter extends ArrayAdapter<CategoryListPojo> {
    SharedPreferences sharedPreferences;
    public static final String MyPREFERENCES = "categoryPreferences";
    Context context;
    ArrayList<CategoryListPojo> categoryListArrayList;



    public CategoryCustomArrayAdapter(Context context, int textViewResourceId, ArrayList<CategoryListPojo> categoryListArrayList) {
        super(context, R.layout.custom_category_list_items, categoryListArrayList);
        this.context=context;
        // The list is kept here because getView and getCount read it directly.
        this.categoryListArrayList=categoryListArrayList;
    }




    private static class ViewHolder {
        TextView categoryNameTextView;
        RelativeLayout mainCategoryLayout;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryListPojo category = categoryListArrayList.get(position);

        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse: one is inflated and its child views
        // are cached in the tag, so later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.custom_category_list_items, parent, false);

            viewHolder.categoryNameTextView = (TextView) convertView.findViewById(R.id.categoryNameTextView);
            viewHolder.mainCategoryLayout = (RelativeLayout) convertView.findViewById(R.id.mainCategoryLayout);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.categoryNameTextView.setText(category.getCategory_name());
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // When no position has been saved, the background is left as the layout or an earlier
        // binding set it.
        if (sharedPreferences.contains("categoryPosition")) {
            // The saved index is compared with the adapter position, so it must refer to this same
            // list order. For example, with 2 saved, row 2 gets the red border and rows 0, 1 and 3
            // get white.
            int myPos = sharedPreferences.getInt("categoryPosition", 0);
            String catId= sharedPreferences.getString("categoryId","");
            Log.e("catId::-->",catId);
            Log.e("catPossss",String.valueOf(myPos));
            // Every other row is reset to white, so a recycled row that was highlighted loses the
            // red border.
            if (myPos == position) {
                viewHolder.mainCategoryLayout.setBackground(context.getResources().getDrawable(R.drawable.border_red_white_fill));
            } else {
                viewHolder.mainCategoryLayout.setBackgroundColor(Color.WHITE);
            }

        }


        return convertView;
    }






    @Override
    public int getCount() {
        return  categoryListArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they follow the list order rather than the category.
        return position;
    }
}
