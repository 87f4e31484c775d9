/*
 * Builds every server endpoint by joining BASE_URL with a path name; a separate root, IMG_PATH, is
 * used for media. The fields are static but not final, and each endpoint string is computed once
 * when the class initializes. Assigning BASE_URL later therefore leaves every endpoint unchanged
 * unless those fields are reassigned as well.
 */
package aber.com.aber.info;

public class Aber_Constant {

    /**
     * Ends with "/", so each path below is appended without a separator; for example login becomes
     * BASE_URL followed by "login".
     */
    public static String BASE_URL = "http://app.example/public/api/";

    // Folder where the server serves uploaded pictures and media.
    public static String IMG_PATH = "http://app.example/public/users/";

    /**
     * Static initializers run in the order they are written, so BASE_URL must stay above these
     * lines or the endpoints would start with "null". Path names are sent exactly as written,
     * mixed case included, as in "Change_language" next to "change_password".
     */
    public static String getUpdateVersionUrl = BASE_URL + "getUpdateVersionUrl";
    public static String login = BASE_URL + "login";
    public static String forgot = BASE_URL + "forgot";
    public static String reset_password = BASE_URL + "reset_password";
    public static String change_password = BASE_URL + "change_password";
    public static String get_profile_info = BASE_URL + "get_profile_info";
    public static String get_most_recent_questions = BASE_URL + "get_most_recent_questions";
    public static String get_most_nearby_question = BASE_URL + "get_most_nearby_question";
    public static String add_question = BASE_URL + "add_question";
    public static String post_answer = BASE_URL + "post_answer";
    public static String updateLatLong = BASE_URL + "updateLatLong";
    public static String Change_language = BASE_URL + "Change_language";
    public static String delete_question = BASE_URL + "delete_question";
    public static String pass_question = BASE_URL + "pass_question";
    public static String getFollowersFollowings = BASE_URL + "getFollowersFollowings";
    public static String Logout = BASE_URL + "Logout";
    public static String DeleteAccount = BASE_URL + "DeleteAccount";
    public static String notification_on_off = BASE_URL + "notification_on_off";
    public static String update_range = BASE_URL + "update_range";
    public static String categoriesGetUrl = BASE_URL + "categoriesGetUrl";
    public static String GET_COUNTRY = BASE_URL + "GET_COUNTRY";
    public static String get_UserNameDate = BASE_URL + "get_UserNameDate";
    public static String updateUserNameUrl = BASE_URL + "updateUserNameUrl";
    public static String follow = BASE_URL + "follow";
    public static String block_user = BASE_URL + "block_user";
    public static String block_list = BASE_URL + "block_list";
    public static String Followers = BASE_URL + "Followers";
    public static String Followings = BASE_URL + "Followings";
    public static String Notifications = BASE_URL + "Notifications";
    public static String recentSearchList = BASE_URL + "recentSearchList";
    public static String Add_recentSearchList = BASE_URL + "Add_recentSearchList";
    public static String searchPeople = BASE_URL + "searchPeople";
    public static String get_my_question = BASE_URL + "get_my_question";
    public static String get_my_answers = BASE_URL + "get_my_answers";
    public static String get_answers = BASE_URL + "get_answers";
    public static String delete_answers = BASE_URL + "delete_answers";
    public static String like_answer = BASE_URL + "like_answer";
}
