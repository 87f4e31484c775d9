/*
 * Supplies the drop-down rows for @-mentions; each row shows a user's name, full name and a
 * circular profile photo. getFilter hands out one SocialFilter instance, and its
 * convertResultToString turns a chosen user into "@" followed by the username. getView binds the
 * items returned by the inherited getItem into recycled rows. It also starts an asynchronous Glide
 * load for each photo.
 */
package aber.com.aber.CreatePost.mentionAdapters;

import aber.com.aber.R;
import aber.com.aber.getUsersListUtils.UserListPojo;
import aber.com.aber.info.Aber_Constant;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dravilor.widget.FilteredAdapter;

/**
 * MentionCustomAdapter binds user data to listView for mention feature when @ is pressed
 */
public class MentionCustomAdapter extends FilteredAdapter<UserListPojo> {


    // use 'final' to make sure it's initialized
    final Filter filter = new SocialFilter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Filter.convertResultToString gives the text that stands for a chosen result; a user
            // named user1 becomes "@user1".
            String username = ((UserListPojo) resultValue).getUser_name();
            return "@" + username;
        }

    };

    public MentionCustomAdapter(@NonNull Context context) {
        // The row layout and the id of its username TextView are passed to the superclass along
        // with the context.
        super(context, R.layout.custom_user_list_press_at_the_rate_list_items, R.id.userNameTextView);
    }


    @Override
    @NonNull
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;

        // ViewHolder pattern
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_user_list_press_at_the_rate_list_items, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        // set data //
        final UserListPojo item = getItem(position);
        // A row is bound only when getItem returns an item for this position.
        if (item != null) {
            Log.e("item:", item.getUser_name());
            holder.userNameTextView.setText(item.getUser_name());
            holder.userFullNameTextView.setText(item.getUser_fullName());
            // holder is assigned in two branches and so is not effectively final; this final copy
            // lets the anonymous Glide target reach it.
            final ViewHolder itemHolder = holder;
            // The photo URL is IMG_PATH followed by the user's photo value. asBitmap makes Glide
            // deliver a Bitmap so setResource can round it, and the placeholder shows until the
            // image arrives.
            Glide.with(getContext())
                    .load(Aber_Constant.IMG_PATH+item.getUser_photo())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.mipmap.user_placeholder)
                    .into(new BitmapImageViewTarget(holder.userImageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            itemHolder.userImageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        }

        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // The same final filter instance is returned on every call, so all callers share it.
        return filter;
    }

    /**
     * Holds the row's three child views, looked up once when the row is inflated.
     */
    private static class ViewHolder {

        final TextView userFullNameTextView;
        final ImageView userImageView;
        final TextView userNameTextView;

        ViewHolder(@NonNull View view) {
            userFullNameTextView = (TextView) view.findViewById(R.id.userFullNameTextView);
            userNameTextView = (TextView) view.findViewById(R.id.userNameTextView);
            userImageView = (ImageView) view.findViewById(R.id.userImageView);

        }
    }


}
