/*
 * Lists users with full name, user name and a round avatar. Tapping a row writes "@" plus that
 * user's name into one of three editors, chosen by user_List_Key. A name filter searches
 * allPeople, a snapshot taken at construction, and rewrites the backing list that getCount and
 * getView read. The editors are reached through static EditText fields on PostTextActivity,
 * PostAnswer_HomeFragment and PostAnswerFragment, so the screen matching the key must have set its
 * field before a row is tapped.
 */
package aber.com.aber.getUsersListUtils;

import aber.com.aber.CreatePost.PostAnswerFragment;
import aber.com.aber.CreatePost.PostAnswer_HomeFragment;
import aber.com.aber.CreatePost.PostTextActivity;
import aber.com.aber.R;
import aber.com.aber.info.Aber_Constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

public class GetUserListAdapter extends ArrayAdapter<UserListPojo> {
    /**
     * Compared case-insensitively against three class names. Any other value makes a tap show only
     * the toast.
     */
    public String user_List_Key;
    /**
     * The same list object handed to super, so ArrayAdapter's clear() and add() change it
     * directly.
     */
    ArrayList<UserListPojo> userListArrayList;
    /**
     * filteredPeople holds the latest filter result. allPeople is the user set as it was at
     * construction and is not changed afterwards, so users added to the list later are never found
     * by the filter.
     */
    ArrayList<UserListPojo> filteredPeople, allPeople;
    Filter nameFilter = new Filter() {
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<UserListPojo> filteredList = (List<UserListPojo>) results.values;
            // A null constraint or zero matches leaves the rows as they are and only marks the
            // data invalid. For example, the query "zz" with no match keeps the previous rows on
            // screen.
            if (results != null && results.count > 0) {
                // clear() and add() act on the same list passed to the constructor, which is also
                // userListArrayList. Filters search allPeople, a copy of it, so a changed or wider
                // query finds every user again.
                clear();
                for (UserListPojo people : filteredList) {
                    add(people);
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterPeople = new FilterResults();
            // A null constraint returns an empty FilterResults with count 0.
            if (constraint != null) {
                // Each run fills a new list, so a run never changes a result still being
                // published.
                filteredPeople = new ArrayList<UserListPojo>();
                for (UserListPojo people : allPeople) {
                    // The match is case-sensitive and can be anywhere in the name. "ann" matches
                    // "Joanne" but not "Ann Lee", and an empty query matches everyone.
                    if (people.getUser_fullName().contains(constraint)) {
                        filteredPeople.add(people);
                    }
                }
                filterPeople.values = filteredPeople;
                filterPeople.count = filteredPeople.size();
            }
            return filterPeople;
        }
    };

    public GetUserListAdapter(Context context, int textViewResourceId,
                              ArrayList<UserListPojo> userListArrayList,
                              String user_List_Key) {
        super(context, textViewResourceId, userListArrayList);
        this.userListArrayList = userListArrayList;
        this.filteredPeople = new ArrayList<UserListPojo>();
        this.allPeople = new ArrayList<UserListPojo>(userListArrayList);
        this.user_List_Key = user_List_Key;
    }

    @Override
    public int getCount() {
        // Counts the backing list, which the filter rewrites, rather than allPeople.
        return userListArrayList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; convertView is not reused.
        View v = layoutInflater.inflate(R.layout.custom_user_list_press_at_the_rate_list_items, null);

        TextView userFullNameTextView = (TextView) v.findViewById(R.id.userFullNameTextView);
        TextView userNameTextView = (TextView) v.findViewById(R.id.userNameTextView);
        final ImageView userImageView = (ImageView) v.findViewById(R.id.userImageView);
        userFullNameTextView.setText(userListArrayList.get(position).getUser_fullName());
        userNameTextView.setText(userListArrayList.get(position).getUser_name());
        // The avatar URL is IMG_PATH followed by the user's photo value. DiskCacheStrategy.ALL
        // keeps both the downloaded and the cropped image on disk, and the placeholder shows until
        // loading ends.
        Glide.with(getContext())
                .load(Aber_Constant.IMG_PATH + userListArrayList.get(position).getUser_photo())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.mipmap.user_placeholder)
                .into(new BitmapImageViewTarget(userImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        userImageView.setImageDrawable(circularBitmapDrawable);
                    }
                });

        RelativeLayout userListLayout = (RelativeLayout) v.findViewById(R.id.userListLayout);

        // The row index is stored on the view so the shared click code below can read which user
        // was tapped.
        userListLayout.setTag(position);

        userListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();

                Toast.makeText(getContext(), "USer NAme" + userListArrayList.get(position).getUser_fullName(), Toast.LENGTH_SHORT).show();
                // An empty user name shows a toast and inserts nothing.
                if (!userListArrayList.get(position).getUser_name().isEmpty()) {
                    //Write Code on Which Activity You Want To @USERID Get.
                    if (user_List_Key.equalsIgnoreCase("PostTextActivity")) {
                        // Every branch drops the field's last character before adding the name. If
                        // the text has at most one character, " @" is prepended: "@" becomes "
                        // @bob". Longer text gets "@" with no space: "hi @" becomes "hi @bob". The
                        // second and third branches give the same result.
                        if (PostTextActivity.edPostAnswer.getText().toString().length() <= 1) {
                            PostTextActivity.edPostAnswer.setText(PostTextActivity.edPostAnswer.getText().toString().substring(0, PostTextActivity.edPostAnswer.getText().toString().length() - 1) + " @" + userListArrayList.get(position).getUser_name());
                        } else if (PostTextActivity.edPostAnswer.getText().toString().length() <= 2) {
                            PostTextActivity.edPostAnswer.setText(PostTextActivity.edPostAnswer.getText().toString().substring(0, PostTextActivity.edPostAnswer.getText().toString().length() - 1) + "@" + userListArrayList.get(position).getUser_name());
                        } else {
                            PostTextActivity.edPostAnswer.setText(PostTextActivity.edPostAnswer.getText().toString().substring(0, PostTextActivity.edPostAnswer.getText().toString().length() - 1) + "@" + userListArrayList.get(position).getUser_name());
                        }
                        // Moves the cursor to the end so typing continues after the inserted name.
                        PostTextActivity.edPostAnswer.setSelection(PostTextActivity.edPostAnswer.getText().length());

                    } else if (user_List_Key.equalsIgnoreCase("PostAnswer_HomeFragment")) {

                        // Same insertion rule as the PostTextActivity branch, applied to this
                        // fragment's static field.
                        if (PostAnswer_HomeFragment.edPostAnswer.getText().toString().length() <= 1) {
                            PostAnswer_HomeFragment.edPostAnswer.setText(PostAnswer_HomeFragment.edPostAnswer.getText().toString().substring(0, PostAnswer_HomeFragment.edPostAnswer.getText().toString().length() - 1) + " @" + userListArrayList.get(position).getUser_name());
                        } else if (PostAnswer_HomeFragment.edPostAnswer.getText().toString().length() <= 2) {
                            PostAnswer_HomeFragment.edPostAnswer.setText(PostAnswer_HomeFragment.edPostAnswer.getText().toString().substring(0, PostAnswer_HomeFragment.edPostAnswer.getText().toString().length() - 1) + "@" + userListArrayList.get(position).getUser_name());
                        } else {
                            PostAnswer_HomeFragment.edPostAnswer.setText(PostAnswer_HomeFragment.edPostAnswer.getText().toString().substring(0, PostAnswer_HomeFragment.edPostAnswer.getText().toString().length() - 1) + "@" + userListArrayList.get(position).getUser_name());
                        }

                        PostAnswer_HomeFragment.edPostAnswer.setSelection(PostAnswer_HomeFragment.edPostAnswer.getText().length());

                    } else if (user_List_Key.equalsIgnoreCase("PostAnswerFragment")) {

                        // Same insertion rule again, for PostAnswerFragment's field.
                        if (PostAnswerFragment.edPostAnswer.getText().toString().length() <= 1) {
                            PostAnswerFragment.edPostAnswer.setText(PostAnswerFragment.edPostAnswer.getText().toString().substring(0, PostAnswerFragment.edPostAnswer.getText().toString().length() - 1) + " @" + userListArrayList.get(position).getUser_name());
                        } else if (PostAnswerFragment.edPostAnswer.getText().toString().length() <= 2) {
                            PostAnswerFragment.edPostAnswer.setText(PostAnswerFragment.edPostAnswer.getText().toString().substring(0, PostAnswerFragment.edPostAnswer.getText().toString().length() - 1) + "@" + userListArrayList.get(position).getUser_name());
                        } else {
                            PostAnswerFragment.edPostAnswer.setText(PostAnswerFragment.edPostAnswer.getText().toString().substring(0, PostAnswerFragment.edPostAnswer.getText().toString().length() - 1) + "@" + userListArrayList.get(position).getUser_name());
                        }

                        PostAnswerFragment.edPostAnswer.setSelection(PostAnswerFragment.edPostAnswer.getText().length());

                    }
                } else {
                    Toast.makeText(getContext(), "User Name Empty", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return v;
    }

    @Override
    @NonNull
    public Filter getFilter() {
        // The one nameFilter instance is returned every time, so all filter runs share the
        // filteredPeople field.
        return nameFilter;
    }
}
