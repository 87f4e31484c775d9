/*
 * Plain bean for one question, holding the question's own fields next to its asker's profile,
 * flattened into user_-prefixed fields. Every field, including ids, counts, coordinates and flags,
 * is a String, so callers parse numbers and compare flags as text. Nothing is validated or
 * defaulted, and an unset field reads as null.
 */
package aber.com.aber.MyQuestions;

/**
 * One of the user's questions, with its asker.
 */
public class MyQuestionData {

    /**
     * The question's id, separate from user_id, which names the asker.
     */
    private String id;
    private String question;
    private String type;
    private String is_anonymous;
    private String country_id;
    /**
     * Latitude and longitude are kept as text and must be parsed before any distance math.
     */
    private String latitude;
    private String longitude;
    private String status;
    private String created_at;
    private String updated_at;
    /**
     * user is a single String held next to the flattened user_ fields; the two are set separately
     * and nothing keeps them in step.
     */
    private String user;
    /**
     * media is one String, so any list of attachments is carried encoded in it and parsed by the
     * reader.
     */
    private String media;
    /**
     * A text count: convert before arithmetic or numeric sorting, since as strings "10" sorts
     * before "9".
     */
    private String total_answer;
    private String user_id;
    /**
     * The user_ fields from here to user_is_follow copy the asker's profile onto each question.
     */
    private String user_first_name;
    private String user_last_name;
    private String user_email;
    private String user_country_id;
    /**
     * Stored without conversion, unlike the search_range that login turns into seek-bar steps.
     */
    private String user_search_range;
    private String user_is_notification_on;
    private String user_contact_number;
    private String user_profile_image;
    private String user_profile_image_thumb;
    private String user_description;
    private String user_facebook_id;
    private String user_badge_count;
    private String user_is_follow;
    /**
     * A text flag like the others, so compare it as a string.
     */
    private String is_deleted;

    /**
     * Getters and setters store and return references with no checks, and every setter accepts
     * null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getTotal_answer() {
        return total_answer;
    }

    public void setTotal_answer(String total_answer) {
        this.total_answer = total_answer;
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

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }
}
