/*
 * Holds one notification as eleven String fields, each assigned by its setter without conversion.
 * Flags such as is_read and is_anonymous stay text, and every field is null until it is set.
 */
package aber.com.aber.model;

/**
 * One notification and its sender.
 */
public class notificationdata {

    private String id;
    /**
     * Kept as raw text; this class attaches no meaning to its values.
     */
    private String notification_type;
    private String msg;
    /**
     * If it has the yyyy-MM-dd form, IOUtils.getChangedDate can reformat it; otherwise that method
     * returns it unchanged.
     */
    private String date;
    private String question_id;
    private String is_anonymous;
    private String is_read;
    /**
     * user_id and notification_by_user_id are two separate user-id fields set independently; the
     * class does not relate them.
     */
    private String user_id;
    private String notification_by_user_id;
    private String name;
    /**
     * name and profilepic are stored apart from is_anonymous; nothing here masks them when that
     * flag is set.
     */
    private String profilepic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setNotification_by_user_id(String notification_by_user_id) {
        this.notification_by_user_id = notification_by_user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }
}
