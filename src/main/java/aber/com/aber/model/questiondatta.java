/*
 * Flat holder for one search hit with forty-five String fields: a question's own fields, a second
 * post_ set, a person's fields, and a user_ set for a profile. Every setter is a plain assignment,
 * so nothing is checked or converted: numbers, flags, coordinates and dates stay text, and any
 * field not set stays null. Nothing copies values between the groups, so each must be filled on
 * its own. Two fields, user_Id and user_id, differ only in letter case and are separate storage.
 */
package aber.com.aber.model;

/**
 * A question found by a search, with its asker.
 */
public class questiondatta {

    /**
     * question_id, post_id and id are three distinct fields; setting one leaves the others
     * unchanged.
     */
    private String question_id;
    /**
     * Capital I; this is the field getUser_Id and setUser_Id touch, not user_id further down.
     */
    private String user_Id;
    private String question;
    /**
     * Text as supplied; if it has the yyyy-MM-dd form, IOUtils.getChangedDate turns it into the
     * display date, and otherwise returns it unchanged.
     */
    private String created_date;
    /**
     * type and media are stored independently; the class does not check that they agree.
     */
    private String type;
    private String media;
    /**
     * A flag kept as text, so callers compare strings rather than test a boolean.
     */
    private String is_anonymous;
    /**
     * Start of the post_ group, an independent second set of question fields; nothing copies
     * between these and the unprefixed fields above.
     */
    private String post_id;
    private String post_user_id;
    private String post_question;
    private String post_type;
    private String post_is_anonymous;
    private String post_country_id;
    /**
     * Latitude and longitude are held as text; Double.parseDouble is needed before any distance
     * math and throws NumberFormatException on non-numeric text or NullPointerException on null.
     */
    private String post_latitude;
    private String post_longitude;
    private String post_status;
    /**
     * post_created_at and post_updated_at are kept as text in whatever form they were set.
     */
    private String post_created_at;
    private String post_updated_at;
    private String post_user;
    private String post_media;
    /**
     * A count held as text; parse it before comparing numerically, since string order puts "10"
     * before "9".
     */
    private String post_total_answer;
    /**
     * Start of a person's unprefixed fields: name, id, email, country, images, description and
     * follow state.
     */
    private String name;
    private String id;
    private String email;
    private String country_id;
    private String profile_image;
    private String thumb_nail;
    private String description;
    /**
     * is_follow and badge_count are text, like every other flag and count here.
     */
    private String is_follow;
    private String badge_count;
    /**
     * Start of the user_ group; this lower-case user_id is written only by setUser_id and is not
     * the value getUser_Id returns.
     */
    private String user_id;
    private String user_first_name;
    private String user_last_name;
    private String user_email;
    private String user_country_id;
    /**
     * The range is text; convert it before numeric use, since parsing fails on null or non-digit
     * input.
     */
    private String user_search_range;
    /**
     * A flag kept as text; compare it as a string.
     */
    private String user_is_notification_on;
    private String user_contact_number;
    private String user_profile_image;
    private String user_profile_image_thumb;
    private String user_description;
    private String user_facebook_id;
    private String user_badge_count;
    private String user_is_follow;
    /**
     * Named in camelCase unlike the fields around it; its accessors are getIsDeleted and
     * setIsDeleted.
     */
    private String isDeleted;

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    /**
     * Returns user_Id with a capital I; a value stored through setUser_id is not seen here.
     */
    public String getUser_Id() {
        return user_Id;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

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

    public String getPost_media() {
        return post_media;
    }

    public void setPost_media(String post_media) {
        this.post_media = post_media;
    }

    public String getPost_total_answer() {
        return post_total_answer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setThumb_nail(String thumb_nail) {
        this.thumb_nail = thumb_nail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setBadge_count(String badge_count) {
        this.badge_count = badge_count;
    }

    /**
     * Writes lower-case user_id only; getUser_Id still returns whatever setUser_Id stored.
     */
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

    /**
     * Stores the flag text as given; no value is treated as true or false in this class.
     */
    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }
}
