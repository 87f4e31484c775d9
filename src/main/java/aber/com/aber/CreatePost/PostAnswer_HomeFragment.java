package aber.com.aber.CreatePost;

/**
 * The answer screen as the home feed opens it. It is PostAnswerFragment under its own key, so
 * GetUserListAdapter writes the mention into PostAnswer_HomeFragment.edPostAnswer, which is the
 * inherited field.
 */
public class PostAnswer_HomeFragment extends PostAnswerFragment {

    @Override
    String getUserListKey() {
        // This must match the key GetUserListAdapter checks for the home feed's answer screen.
        return "PostAnswer_HomeFragment";
    }
}
