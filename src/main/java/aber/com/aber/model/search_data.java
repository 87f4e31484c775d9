/*
 * Plain data holder for one search result, with no logic of its own: each field is a String with a
 * matching getter and setter, and nothing is checked or converted on the way in or out. Every
 * field stays null until its setter is called.
 */
package aber.com.aber.model;

/**
 * A person found by a search.
 */
public class search_data {

    private String name;
    private String id;
    private String email;
    private String country_id;
    private String profile_image;
    private String thumb_nail;
    private String description;
    /**
     * Held as text rather than a boolean, so any caller that tests it must compare against the
     * exact text it was set with.
     */
    private String is_follow;
    /**
     * Also text, so a caller that needs a number has to parse it and handle null or non-numeric
     * values itself.
     */
    private String badge_count;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry_id() {
        return country_id;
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

    public String getThumb_nail() {
        return thumb_nail;
    }

    public void setThumb_nail(String thumb_nail) {
        this.thumb_nail = thumb_nail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getBadge_count() {
        return badge_count;
    }

    public void setBadge_count(String badge_count) {
        this.badge_count = badge_count;
    }
}
