/*
 * Holds one answer as twelve String fields with plain getters and setters. Flags and counts such
 * as is_like, like_count and is_anonymous stay text, so callers must compare or parse them.
 */
package aber.com.aber.model;

/**
 * One answer to a question, with its author.
 */
public class myanswers_answers {

    private String answers;
    /**
     * Stored as supplied; if it has the yyyy-MM-dd form, IOUtils.getChangedDate can turn it into
     * the display date, and otherwise that method returns it unchanged.
     */
    private String date;
    private String mediaType;
    private String type;
    private String is_like;
    /**
     * Text, not a number; Integer.parseInt is needed before arithmetic and throws on null or
     * non-digit input.
     */
    private String like_count;
    /**
     * question_id and answers_id are independent fields; setting one never changes the other.
     */
    private String question_id;
    private String answers_id;
    private String is_anonymous;
    /**
     * userName and profilepic are stored separately from is_anonymous; nothing in this class hides
     * them when that flag is set.
     */
    private String userName;
    private String profilepic;
    private String user_id;

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAnswers_id() {
        return answers_id;
    }

    public void setAnswers_id(String answers_id) {
        this.answers_id = answers_id;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
