/*
 * Holds four Strings with a getter and setter each. is_follow is kept as the text it was given, so
 * callers compare strings rather than a boolean.
 */
package aber.com.aber.model;

/**
 * A follower, followed or blocked user.
 */
public class Followersdata {

    private String id;
    private String name;
    private String profile_pic;
    private String is_follow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }
}
