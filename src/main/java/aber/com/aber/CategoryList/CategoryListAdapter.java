/*
 * Shows each CategoryListPojo's name as one RecyclerView row inflated from
 * custom_category_list_items. A row tap stores the tapped position and category id under
 * "categoryPosition" and "categoryId" in the private CategoryListFragment.MyPREFERENCES file. It
 * then sets GcmBroadcastReceiver.notification_type to "a" and starts HomeScreen with the id as the
 * "categoryId" extra. getItemCount reads the caller's list directly.
 */
package aber.com.aber.CategoryList;

import aber.com.aber.Home.HomeScreen;
import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * CategoryListFragment's rows. A tap keeps the chosen category in "categoryPreferences" and
 * opens the home feed filtered by it.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    Context context;
    ArrayList<CategoryListPojo> categoryListArrayList;

    public CategoryListAdapter(Context context, ArrayList<CategoryListPojo> categoryListArrayList, int requestCode) {
        this.context = context;
        this.categoryListArrayList = categoryListArrayList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoryNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryNameTextView = (TextView) itemView.findViewById(R.id.categoryNameTextView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params but
        // leaves the attaching to RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_category_list_items, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.categoryNameTextView.setText(categoryListArrayList.get(position).getCategory_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured in onBindViewHolder, so it
                // matches the row even after items shift without a rebind.
                int pos = holder.getAdapterPosition();
                String categoryId = categoryListArrayList.get(pos).getCategory_id();
                SharedPreferences.Editor editor = context.getSharedPreferences(CategoryListFragment.MyPREFERENCES, Context.MODE_PRIVATE).edit();
                editor.putInt("categoryPosition", pos);
                editor.putString("categoryId", categoryId);
                // commit writes synchronously, so the values are stored before HomeScreen starts
                // on the next lines.
                editor.commit();
                GcmBroadcastReceiver.notification_type = "a";
                context.startActivity(new Intent(context, HomeScreen.class).putExtra("categoryId", categoryId));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryListArrayList.size();
    }
}
