/*
 * Carries one feed entry as plain String fields in three groups: the question (post_), the user
 * who asked it (user_) and one attached media item (media_). Each getter returns what its setter
 * last stored, or null if it was never set. Numbers, flags and coordinates stay as text, so
 * readers compare them with equals and parse them themselves.
 */
package aber.com.aber.Home;

/**
 * One question of the feed with its asker, or one media item of a question.
 */
public class DashBoardData {

    private String post_id;
    private String post_user_id;
    private String post_question;
    private String post_type;
    /**
     * A flag kept as text, so test it with equals("0"), not ==, since two equal strings parsed
     * separately are distinct objects.
     */
    private String post_is_anonymous;
    private String post_country_id;
    /**
     * Coordinates as text: Double.parseDouble("12.5") gives 12.5, while null or "" throws, so
     * check the value before parsing.
     */
    private String post_latitude;
    private String post_longitude;
    private String post_status;
    /**
     * Timestamps stay unparsed, in whatever format they were stored in.
     */
    private String post_created_at;
    private String post_updated_at;
    /**
     * post_user and post_media are single strings; any structure they carry must be parsed by the
     * reader.
     */
    private String post_user;
    private String post_media;
    /**
     * A count as text: Integer.parseInt("3") gives 3, and an unset value (null) makes parseInt
     * throw.
     */
    private String post_total_answer;
    /**
     * The user_ group describes the asker; user_id is a separate field from post_user_id, and
     * nothing here keeps the two equal.
     */
    private String user_id;
    private String user_first_name;
    private String user_last_name;
    private String user_email;
    private String user_country_id;
    private String user_search_range;
    /**
     * Another text flag, to be read with equals like post_is_anonymous.
     */
    private String user_is_notification_on;
    private String user_contact_number;
    private String user_profile_image;
    private String user_profile_image_thumb;
    private String user_description;
    private String user_facebook_id;
    /**
     * The badge count is text as well, so arithmetic on it needs a parse first.
     */
    private String user_badge_count;
    private String user_is_follow;
    /**
     * The one field without a group prefix; its accessors are getIsDeleted and setIsDeleted.
     */
    private String isDeleted;
    /**
     * The media_ group describes one attachment: its id, the id of the question it belongs to,
     * file and thumbnail names, type, status and timestamps.
     */
    private String media_id;
    private String media_question_id;
    private String media_media_name;
    private String media_media_thumb_name;
    private String media_media_type;
    private String media_status;
    private String media_created_at;
    private String media_updated_at;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_user_id() {
        return post_user_id;
    }

    public void setPost_user_id(String post_user_id) {
        this.post_user_id = post_user_id;
    }

    public String getPost_question() {
        return post_question;
    }

    public void setPost_question(String post_question) {
        this.post_question = post_question;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getPost_is_anonymous() {
        return post_is_anonymous;
    }

    public void setPost_is_anonymous(String post_is_anonymous) {
        this.post_is_anonymous = post_is_anonymous;
    }

    public String getPost_country_id() {
        return post_country_id;
    }

    public void setPost_country_id(String post_country_id) {
        this.post_country_id = post_country_id;
    }

    public String getPost_latitude() {
        return post_latitude;
    }

    public void setPost_latitude(String post_latitude) {
        this.post_latitude = post_latitude;
    }

    public String getPost_longitude() {
        return post_longitude;
    }

    public void setPost_longitude(String post_longitude) {
        this.post_longitude = post_longitude;
    }

    public String getPost_status() {
        return post_status;
    }

    public void setPost_status(String post_status) {
        this.post_status = post_status;
    }

    public String getPost_created_at() {
        return post_created_at;
    }

    public void setPost_created_at(String post_created_at) {
        this.post_created_at = post_created_at;
    }

    public String getPost_updated_at() {
        return post_updated_at;
    }

    public void setPost_updated_at(String post_updated_at) {
        this.post_updated_at = post_updated_at;
    }

    public String getPost_user() {
        return post_user;
    }

    public void setPost_user(String post_user) {
        this.post_user = post_user;
    }

    public String getPost_media() {
        return post_media;
    }

    public void setPost_media(String post_media) {
        this.post_media = post_media;
    }

    public String getPost_total_answer() {
        return post_total_answer;
    }

    public void setPost_total_answer(String post_total_answer) {
        this.post_total_answer = post_total_answer;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_first_name() {
        return user_first_name;
    }

    public void setUser_first_name(String user_first_name) {
        this.user_first_name = user_first_name;
    }

    public String getUser_last_name() {
        return user_last_name;
    }

    public void setUser_last_name(String user_last_name) {
        this.user_last_name = user_last_name;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_country_id() {
        return user_country_id;
    }

    public void setUser_country_id(String user_country_id) {
        this.user_country_id = user_country_id;
    }

    public String getUser_search_range() {
        return user_search_range;
    }

    public void setUser_search_range(String user_search_range) {
        this.user_search_range = user_search_range;
    }

    public String getUser_is_notification_on() {
        return user_is_notification_on;
    }

    public void setUser_is_notification_on(String user_is_notification_on) {
        this.user_is_notification_on = user_is_notification_on;
    }

    public String getUser_contact_number() {
        return user_contact_number;
    }

    public void setUser_contact_number(String user_contact_number) {
        this.user_contact_number = user_contact_number;
    }

    public String getUser_profile_image() {
        return user_profile_image;
    }

    public void setUser_profile_image(String user_profile_image) {
        this.user_profile_image = user_profile_image;
    }

    public String getUser_profile_image_thumb() {
        return user_profile_image_thumb;
    }

    public void setUser_profile_image_thumb(String user_profile_image_thumb) {
        this.user_profile_image_thumb = user_profile_image_thumb;
    }

    public String getUser_description() {
        return user_description;
    }

    public void setUser_description(String user_description) {
        this.user_description = user_description;
    }

    public String getUser_facebook_id() {
        return user_facebook_id;
    }

    public void setUser_facebook_id(String user_facebook_id) {
        this.user_facebook_id = user_facebook_id;
    }

    public String getUser_badge_count() {
        return user_badge_count;
    }

    public void setUser_badge_count(String user_badge_count) {
        this.user_badge_count = user_badge_count;
    }

    public String getUser_is_follow() {
        return user_is_follow;
    }

    public void setUser_is_follow(String user_is_follow) {
        this.user_is_follow = user_is_follow;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public void setMedia_question_id(String media_question_id) {
        this.media_question_id = media_question_id;
    }

    /**
     * Returned exactly as stored; whether it is a full address or a bare file name depends on what
     * the setter was given.
     */
    public String getMedia_media_name() {
        return media_media_name;
    }

    public void setMedia_media_name(String media_media_name) {
        this.media_media_name = media_media_name;
    }

    public String getMedia_media_thumb_name() {
        return media_media_thumb_name;
    }

    public void setMedia_media_thumb_name(String media_media_thumb_name) {
        this.media_media_thumb_name = media_media_thumb_name;
    }

    public void setMedia_media_type(String media_media_type) {
        this.media_media_type = media_media_type;
    }

    public void setMedia_status(String media_status) {
        this.media_status = media_status;
    }

    public void setMedia_created_at(String media_created_at) {
        this.media_created_at = media_created_at;
    }

    public void setMedia_updated_at(String media_updated_at) {
        this.media_updated_at = media_updated_at;
    }
}
