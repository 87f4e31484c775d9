/*
 * Plain holder for one user with four String fields, each with a getter and setter. The setters
 * assign without checks, so a field stays null until it is set.
 */
package aber.com.aber.getUsersListUtils;

/**
 * A person that can be mentioned with @user_name.
 */
public class UserListPojo {

    private String user_id;
    private String user_name;
    private String user_fullName;
    private String user_photo;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_fullName() {
        return user_fullName;
    }

    public void setUser_fullName(String user_fullName) {
        this.user_fullName = user_fullName;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }
}
