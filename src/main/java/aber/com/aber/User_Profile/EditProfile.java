/*
 * Lets the user edit their profile in a fragment: first and last name, country, a description of
 * up to 200 characters, a username and a profile picture. On creation it reads stored values from
 * the default SharedPreferences into fields and puts them into the views. It then starts CityTask
 * to fill the country picker and getUsernameUpdatedNameTask to learn whether the username may be
 * changed. The Update button validates the form, saves the description and chosen country id
 * locally, and posts the edits with editProfile. A picture found in the static user_pic_bitmapp on
 * resume is uploaded with editPicProfile. Every AsyncTask here shows and dismisses the same
 * ProgressDialog, and successful profile and username updates navigate back through
 * UpdateFragments.backSetFragment.
 */
package aber.com.aber.User_Profile;

import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.Login_Activity;
import aber.com.aber.R;
import aber.com.aber.Settings.GcmBroadcastReceiver;
import aber.com.aber.info.Aber_Constant;
import aber.com.aber.info.IOUtils;
import aber.com.aber.info.JSONParser;
import aber.com.aber.model.countrylist;
import aber.com.aber.utils.ConnectionDetector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends Fragment{
    ImageView profile_img,camera,back_arrow;
    EditText First_name,Last_name,Country,decription,Email_id;
    TextView update,charleft;
    LinearLayout backimge;
    /**
     * Static, so it is shared by every instance of this fragment. Each successful CityTask
     * replaces it with an array filled index for index with countrydata, which the country dialog
     * relies on.
     */
    public static String[] countryNames;
    /**
     * Description is filled from the description box only when Update passes validation. fname and
     * lname are the stored names read at creation, and editPicProfile sends those rather than the
     * edited text.
     */
    String Description="",fname,lname;
    String storedDescription,user_id,firstName,countryname,userName,countryID;
    String lastName;
    ProgressDialog progress_dialog;
    /**
     * Country id sent by editProfile. It starts from the stored "country_id" preference and is
     * replaced when a country is picked in showCountryDialog.
     */
    String country_idd;
    View view;
    ArrayList<String> countryData;
    ArrayList<countrylist> countrydata;
    SharedPreferences prfs;
    private DisplayImageOptions options;
    /**
     * Sent as the file part of every multipart request here. It is reset to null each time the
     * view is created.
     */
    static byte[] bytess=null;
    String countryid;
    private ImageLoader imageLoader = null;
    String emailaddress,emailID;
    /**
     * Static hand-off slot for a newly chosen picture. onResume consumes it once, uploads it and
     * sets it back to null.
     */
    static Bitmap  user_pic_bitmapp = null;
    TextView userNameTextView;
    RelativeLayout editUserNameLayout;
    /**
     * username holds the trimmed text from the username dialog. The two other fields are filled by
     * getUsernameUpdatedNameTask, and a status of "1" is what lets a tap on editUserNameLayout
     * open that dialog.
     */
    public String username,userName_Update_statusCode,userName_Update_message;
    EditText userNameEditText;
    /**
     * Points at the same default preferences as prfs; LoadPreferences assigns it.
     */
    SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The later steps depend on this order: the view is inflated before init looks up its
        // children, and the preferences are read before init copies them into the widgets.
        view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.backgrountcolor));
        }

        // The statics outlive the fragment, so both are cleared here to stop a picture left over
        // from an earlier visit from being shown or uploaded.
        bytess=null;

        user_pic_bitmapp=null;

        countryData = new ArrayList<>();
        countrydata = new ArrayList<countrylist>();

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.user_placeholder)
                .showImageForEmptyUri(R.mipmap.user_placeholder)
                .showImageOnFail(R.mipmap.user_placeholder)
                .resetViewBeforeLoading()
                .delayBeforeLoading(1000)
                .cacheInMemory()
                .cacheOnDisc()
                .build();

        prfs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Each key's value becomes null when it has never been stored. The null name and country
        // values are passed to setText, and the username and description are guarded before they
        // are shown.
        fname=prfs.getString("f_name",null);
        lname=prfs.getString("lname",null);
        countryname=prfs.getString("country_name",null);
        // Read from "country_ids", a different key from the "country_id" that LoadPreferences and
        // the Update button use. This value is only sent by editPicProfile.
        countryid=prfs.getString("country_ids",null);
        storedDescription=prfs.getString("description",null);
        userName = prfs.getString("user_name",null);
        // user_id must be loaded before the tasks below are started, because every request sends
        // it.
        LoadPreferences();
        init();


        // The dialog must exist before the tasks are started, since each task's onPreExecute calls
        // show on it. It is not cancelable, so the screen stays blocked until a task dismisses it.
        progress_dialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress_dialog.setCancelable(false);
        progress_dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.my_progress_indeterminate));

        // The country list and the username-change permission are fetched once per view creation.
        // Until CityTask succeeds, countryNames holds only what an earlier run left there.
        new CityTask(getActivity()).execute();
        new getUsernameUpdatedNameTask().execute();
        // Opens the picture chooser as a separate activity. When this fragment resumes, onResume
        // checks user_pic_bitmapp for a new picture.
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GetProfilePicPopUp.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_up_info, R.anim.slide_down_info);
            }
        });


        return view;
    }
    /**
     * Binds the views, fills them from the stored values and attaches every click and text
     * listener. It needs the view inflated in onCreateView.
     */
    public void init()
    {
        profile_img=(ImageView)view.findViewById(R.id.profileImage);
        camera=(ImageView)view.findViewById(R.id.camera);
        First_name=(EditText)view.findViewById(R.id.firstname);
        Last_name=(EditText)view.findViewById(R.id.lastname);
        Country=(EditText)view.findViewById(R.id.country);
        decription=(EditText)view.findViewById(R.id.description);
        update=(TextView)view.findViewById(R.id.update);
        backimge=(LinearLayout)view.findViewById(R.id.backimge);
        back_arrow=(ImageView)view.findViewById(R.id.ivBack);
        charleft=(TextView)view.findViewById(R.id.charleft);
        editUserNameLayout = (RelativeLayout)view.findViewById(R.id.editUserNameLayout);
        userNameTextView = (TextView)view.findViewById(R.id.userNameTextView);
        First_name.setText(fname);
        Last_name.setText(lname);
        Country.setText(countryname);
        // The username is shown only when the stored one is non-empty (it is stored once MyProfile
        // has loaded). Otherwise the layout default remains.
        if(userName!=null && userName.length()>0) {
            userNameTextView.setText(userName);
        }
        // MyProfile.bitmap is a static picture shared with the profile screen. When it is null,
        // the layout's own image stays in place.
        if (MyProfile.bitmap!=null) {

            profile_img.setImageBitmap(MyProfile.bitmap);
        }
        // The tap is ignored until a picture exists, so the dialog is never opened with a null
        // bitmap.
        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyProfile.bitmap!=null) {
                    ShowMyImageDialog(MyProfile.bitmap);
                }
            }
        });
        if(storedDescription!=null && storedDescription.length()>0) {
            decription.setText(storedDescription);
        }
        // Hides the keyboard first, then swaps the container R.id.frame back through
        // UpdateFragments. The hardware back key in onResume does the same swap.
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        0);
                FragmentTransaction ft= getActivity().getSupportFragmentManager().beginTransaction();
                UpdateFragments.backSetFragment(ft,R.id.frame);

            }
        });
        decription.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Remaining count against a 200-character budget. For example, 150 typed
                // characters leave 50, and the plural resource is formatted with 50 both as its
                // quantity and as its argument.
                int countleft1 = 200 - s.length();
                String charLeft = getResources().getQuantityString(R.plurals.character_left, countleft1,
                                            countleft1);

                // Only exactly 200 characters, which leaves 0, shows the limit toast and the fixed
                // zero text. Every other count shows the formatted plural.
                if (countleft1==0){
                    Toast.makeText(getActivity(), getString(R.string.max_char_200), Toast.LENGTH_LONG).show();
                    charleft.setText(getString(R.string.char_left_0));
                }else {
                    charleft.setText(charLeft);
                }

            }
        });


        Country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryDialog();
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        0);
                // Digits are pulled out of both names first, so any digit makes a name invalid.
                // For example, "Ann2" yields "2" and is rejected with the number message.
                String first_name_number = extractDigits(First_name.getText().toString());
                String last_name_number = extractDigits(Last_name.getText().toString());
                // The checks run in a fixed order, and only the first failure is shown: empty
                // first name, digits in the first name, empty last name, digits in the last name,
                // then empty country.
                if(First_name.getText().toString().length()==0)
                {

                    show(getString(R.string.first_name1));
                }
                else if(first_name_number.length()>0) {
                    show(getString(R.string.first_name_number_validation));
                }
                else if(Last_name.getText().toString().length()==0)
                {
                    show(getString(R.string.last_name1));
                }
                else if(last_name_number.length()>0) {
                    show(getString(R.string.last_name_number_validation));
                }
                else if(Country.getText().toString().length()==0)
                {
                    show(getString(R.string.country_essential));
                }
                else
                {
                    // The description is written to preferences before the connectivity check, so
                    // it is kept locally even when no request is sent.
                    Description=decription.getText().toString();
                    Log.e("descripotion",Description);
                    SharedPreferences.Editor editor = prfs.edit();
                    editor.putString("description", Description);
                    editor.apply();
                    firstName=First_name.getText().toString();
                    lastName=Last_name.getText().toString();
                    ConnectionDetector detector = new ConnectionDetector(getActivity());
                    if(detector.isConnectingToInternet())
                    {
                        // Stores the selected country id under "country_id", which LoadPreferences
                        // reads to seed country_idd the next time the view is created.
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor editor1 = sharedPrefs.edit();
                        editor1.putString("country_id", country_idd);
                        editor1.commit();
                        editor1.apply();
                        // editProfile reads firstName, lastName, Description and country_idd from
                        // the fields set just above, so they must be assigned before it starts.
                        new editProfile().execute();
                    }
                    else
                    {
                        show(getString(R.string.no_internet));
                    }

                }
            }
        });

        // Until getUsernameUpdatedNameTask has answered, both fields are null and the else branch
        // is taken.
        editUserNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("1".equals(userName_Update_statusCode)){
                    updateUserNameDialog();
                }else{
                    Toast.makeText(getActivity(), userName_Update_message, Toast.LENGTH_LONG).show();

                }

            }
        });

    }
    public void show(String msg)
    {
        // Short toast used for validation and server messages.
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }
    /**
     * Lists countryNames and, on selection, writes the name into the Country box and the id into
     * country_idd. Nothing is sent until Update is pressed.
     */
    public void showCountryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.please_select));
        builder.setItems(countryNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The item index matches countrydata because both this list and countryNames are
                // filled in the same loop, in the same order.
                String countryName = countrydata.get(item).getCountry_name();
                Country.setText(countryName);
                country_idd=countrydata.get(item).getId();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Keeps only the characters Character.isDigit accepts, in order. For example, "Jo3n 4" gives
     * "34" and a name without digits gives "".
     */
    public String extractDigits(final String src) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            final char c = src.charAt(i);
            if (Character.isDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Enter","in OnResumeEdiProfile");
        // A pending "logout" notification sends the user to the login screen and finishes the host
        // activity. The steps below still run on this pass.
        if(GcmBroadcastReceiver.notification_type.equalsIgnoreCase("logout")){

            Intent loginIntent = new Intent(getActivity(), Login_Activity.class);
            startActivity(loginIntent);
            getActivity().finish();
        }
        try {
            // A new picture is shown in the round image and as the header background, and stored
            // in MyProfile.bitmap so the profile screen shows it too. The slot is cleared before
            // the upload starts, so a later resume does not upload it again.
            if(user_pic_bitmapp!=null)
            {
                profile_img.setImageBitmap(user_pic_bitmapp);
                BitmapDrawable background = new BitmapDrawable(user_pic_bitmapp);
                backimge.setBackgroundDrawable(background);
                MyProfile.bitmap=user_pic_bitmapp;
                user_pic_bitmapp=null;
                new editPicProfile().execute();
            }
            // The root view must be focusable and focused to receive key events. Back is acted on
            // when the key goes up, and returning true stops the host activity from handling it as
            // well.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener( new View.OnKeyListener() {
                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event ) {
                    if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {

                        FragmentTransaction ft= getActivity().getSupportFragmentManager().beginTransaction();
                        UpdateFragments.backSetFragment(ft,R.id.frame);
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Uploads the picture together with the profile values that were read from preferences at
     * creation, not the text currently in the boxes.
     */
    class editPicProfile extends AsyncTask<URL, Integer, String> {

        /**
         * A new task object is created for each upload, so its list starts empty every time. It
         * holds five fields.
         */
        ArrayList<NameValuePair> params = new ArrayList<>(5);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... args) {
            String result=null;
            try {
                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("first_name", fname));
                params.add(new BasicNameValuePair("last_name", lname));
                params.add(new BasicNameValuePair("country_id", countryid));
                params.add(new BasicNameValuePair("description", storedDescription));
                Log.e("Params...",""+params);
                // Multipart POST through IOUtils, with bytess as the "a.jpeg" file part. Any
                // exception leaves result null, and onPostExecute then only dismisses the dialog.
                result = IOUtils.getMultipartPostURLResponse(params, "https://www.profile-service.example/public/api/update_profile", bytess, "a.jpeg", getActivity(), getActivity());
                Log.e("resurtlt", result);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }



            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }

            try {
                JSONObject jsono = new JSONObject(result);
                String status=jsono.getString("status_code");
                // A status_code of "1" takes the success branch. Either way the server's own
                // message is shown, and the fragment stays on this screen.
                if(status.equals("1")) {
                    String msg = jsono.getString("message");

                    show(msg);
                    getActivity().fileList();
                }
                else {
                    String msg = jsono.getString("message");
                    show(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }

    }
    /**
     * Shows the given bitmap full size in a custom dialog. The handle is final so the cross
     * button's listener can dismiss it.
     */
    public void ShowMyImageDialog(Bitmap bmp) {

        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_image_show_dialog,null);
        dialogBuilder.setView(dialogView);


        ImageView crossImageView = (ImageView)dialogView.findViewById(R.id.crossImageView);
        ImageView profileImageView = (ImageView)dialogView.findViewById(R.id.profileImageView);

        profileImageView.setImageBitmap(bmp);



        final android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        crossImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });
    }
    /**
     * Static helper that hides the keyboard using the window token of whichever view in the
     * activity has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Loads the ids used by the requests. country_idd starts as the stored id, so an update
     * without picking a new country sends the previous one.
     */
    private void LoadPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        user_id = sharedPreferences.getString("user_id", null);
        country_idd = sharedPreferences.getString("country_id", null);

    }


    /**
     * Opens the username editor prefilled with the stored name, with the cursor placed at the end
     * of the text.
     */
    public void updateUserNameDialog()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View convertView = inflater.inflate(R.layout.custom_edit_username_dialog, null);
        alertDialog.setView(convertView);
        final AlertDialog ad = alertDialog.show();
        final EditText userNameEditText = (EditText) convertView.findViewById(R.id.userNameEditText);
        userNameEditText.setText(userName);
        userNameEditText.setSelection(userNameEditText.getText().length());
        Button updateButton = (Button) convertView.findViewById(R.id.updateButton);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text must be non-empty, and the raw text must contain no space at
                // all. For example, "  bob" passes the trim test but is rejected for starting with
                // a space, and "bob smith" is rejected for its inner space.
                username = userNameEditText.getText().toString().trim();
                if(username.length()>0){
                    if(!(userNameEditText.getText().toString().startsWith(" ")) &&
                            !(userNameEditText.getText().toString().contains(" "))){
                        // The dialog closes only after a valid name has been sent. After a
                        // rejection it stays open for correction.
                        new updateUserNameTask().execute();
                        ad.dismiss();
                    }else{
                        Toast.makeText(getActivity(), "space not allowed.", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(getActivity(), "please enter userName", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }



    /**
     * Posts user_id and the new username, with bytess attached as the file part like the other
     * requests.
     */
    class updateUserNameTask extends AsyncTask<URL, Integer, String> {

        ArrayList<NameValuePair> params = new ArrayList<>(2);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... args) {
            String result=null;
            try {

                params.add(new BasicNameValuePair("user_id", user_id));
                params.add(new BasicNameValuePair("username", username));
                Log.e("Params...iiiii",""+params);
                result = IOUtils.getMultipartPostURLResponse(params, Aber_Constant.updateUserNameUrl, bytess, "a.jpeg", getActivity(), getActivity());
                Log.e("resurtlt", result);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }



            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }

            try {
                JSONObject jsono = new JSONObject(result);
                String status=jsono.getString("status_code");
                String msg=jsono.getString("message");
                // Success shows the generic profile-updated string rather than the server's
                // message, then navigates back. On failure the server's message is shown.
                if(status.equals("1")) {
                    show(getString(R.string.Update_profile));

                    FragmentTransaction ft= getActivity().getSupportFragmentManager().beginTransaction();
                    UpdateFragments.backSetFragment(ft,R.id.frame);

                }
                else {
                    show(jsono.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }

    }


    /**
     * Asks the server whether this user may change their username. The stored status and message
     * decide what a tap on editUserNameLayout does.
     */
    class getUsernameUpdatedNameTask extends AsyncTask<URL, Integer, String> {

        ArrayList<NameValuePair> params = new ArrayList<>(1);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... args) {
            String result=null;
            try {

                params.add(new BasicNameValuePair("user_id", user_id));
                Log.e("Params...iiiii",""+params);
                result = IOUtils.getMultipartPostURLResponse(params, Aber_Constant.get_UserNameDate, bytess, "a.jpeg", getActivity(), getActivity());
                Log.e("resurtlt", result);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }



            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }

            try {
                JSONObject jsono = new JSONObject(result);
                userName_Update_statusCode=jsono.getString("status_code");
                userName_Update_message=jsono.getString("message");
                Log.e("messageUserGetDate",userName_Update_message+" :: Status Code "+userName_Update_statusCode);
                // On success nothing is shown, and the stored status enables the dialog. Any other
                // status shows the server's message right away and leaves the dialog disabled.
                if(userName_Update_statusCode.equals("1")) {
                    String msg = jsono.getString("message");
                }
                else {
                    show(jsono.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }

    }



    /**
     * Fetches the country list with a GET request and builds the picker's data from it.
     */
    public class CityTask extends AsyncTask<Void, Void, Void> {
        Boolean error=false;
        /**
         * Raw response text, handed from doInBackground to onPostExecute for parsing.
         */
        String res_;
        Context context;
        public CityTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress_dialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair>params = new ArrayList<>();

            try {

                JSONParser json = new JSONParser();
                // Parameters are empty for this GET. Any exception is only printed, leaving res_
                // unset, and the parse in onPostExecute then falls into its catch.
                JSONObject response = json.makeHttpRequest(Aber_Constant.GET_COUNTRY, "GET", params);
                res_=response.toString();
                System.out.print(res_);

                if(response==null)
                {
                    error=true;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress_dialog.dismiss();
            try {
                //...................Country List ......................

                JSONObject jsnon=new JSONObject(res_);
                String status=jsnon.getString("status_code");
                // The lists are filled only when status_code is "1". Any other status leaves
                // countrydata empty and countryNames as it was.
                if(status.equals("1"))
                {
                    JSONArray countries=jsnon.getJSONArray("countries_data");
                    // The array is sized to the JSON array, and index i is written in the same
                    // loop that appends to countrydata. Dialog position i therefore maps to
                    // countrydata entry i.
                    countryNames = new String[countries.length()];
                    for (int i=0;i<countries.length();i++)
                    {
                        JSONObject data=countries.getJSONObject(i);
                        countrylist country = new countrylist();
                        country.setId(data.getString("id"));
                        country.setCountry_name(data.getString("country_name"));
                        country.setCountry_code(data.getString("country_code"));


                        countrydata.add(country);
                        countryNames[i]=data.getString("country_name");

                    }
                }

            }
            catch (Exception e)
            {
                // Parse errors, including a missing field in one country, are only printed.
                // Countries appended before the failing one stay in countrydata.
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts the validated form values: the edited names, the description and the selected country
     * id.
     */
    class editProfile extends AsyncTask<URL, Integer, String> {

        ArrayList<NameValuePair> params = new ArrayList<>(6);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress_dialog.show();
        }

        @Override
        protected String doInBackground(URL... args) {
            String result=null;
            try {

                params.add(new BasicNameValuePair("user_id", user_id));
                // These fields are set by the Update button just before execute, so this task
                // always sends what was on screen at that moment.
                params.add(new BasicNameValuePair("first_name", firstName));
                params.add(new BasicNameValuePair("last_name", lastName));
                params.add(new BasicNameValuePair("description", Description));
                params.add(new BasicNameValuePair("country_id", country_idd));

                Log.e("Params...iiiii",""+params);

                Log.e("Params", "doInBackground: user_id:"+user_id+",firstName:"+firstName+",lastName:"+lastName+",Description:"+Description+",country_idd:"+country_idd);
                // Same endpoint and multipart call as editPicProfile, with bytess as the file
                // part. An exception leaves result null.
                result = IOUtils.getMultipartPostURLResponse(params, "https://www.profile-service.example/public/api/update_profile", bytess, "a.jpeg", getActivity(), getActivity());
                Log.e("resurtlt", result);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("err", "err");
            }



            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress_dialog.dismiss();
            // request failed, nothing to parse
            if (result == null) {
                return;
            }

            try {
                JSONObject jsono = new JSONObject(result);
                String status=jsono.getString("status_code");
                // On success a fixed profile-updated string is shown, the keyboard is hidden, and
                // the fragment swaps back to the previous screen. On failure the server's message
                // is shown and the form stays open.
                if(status.equals("1")) {
                    String msg = jsono.getString("message");
                    show(getString(R.string.Update_profile));
                    EditProfile.hideSoftKeyboard(getActivity());
                    FragmentTransaction ft= getActivity().getSupportFragmentManager().beginTransaction();
                    UpdateFragments.backSetFragment(ft,R.id.frame);

                }
                else {
                    String msg = jsono.getString("message");
                    show(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }

    }
}
