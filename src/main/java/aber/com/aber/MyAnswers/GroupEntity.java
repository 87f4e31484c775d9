/*
 * Holds one question row with its answers as child rows in GroupItemCollection; all fields are
 * public and set directly.
 */
package aber.com.aber.MyAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 * A question in the user's answers list, with the user's answers to it.
 */
public class GroupEntity {

    public String Name;
    public String total_answers;
    public String date;
    public String Description;
    public String ImageUrl;
    public String type;
    public String Question_id;
    public String mediatype;
    public String user_id;
    public String is_anonymous;
    /**
     * Starts as an empty list, never null, so callers can add answers straight away.
     */
    public List<GroupItemEntity> GroupItemCollection = new ArrayList<GroupItemEntity>();

    /**
     * One answer to the question.
     */
    public class GroupItemEntity {

        public String Name;
        public String date;
        public String Description;
        public String ImageUrl;
        public String mediatype;
        public String type;
        public String is_like;
        public String user_id;
        public String answer_id;
        public String is_like_count;
        public String is_anonymous;
        /**
         * The only int field; every other value is kept as a string.
         */
        public int is_best;
    }
}
