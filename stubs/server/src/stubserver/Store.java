// Stand-in for the app's server (stubs/server): its in-memory store, loaded from stubs/server/seed.json.
// The seed holds rows of the store (countries, categories, app_version, users with passwords, follows,
// blocks, questions with media, answers, likes, notifications); every answer is computed from these rows.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

class Store {

    static class Country { String id, country_name, country_code; }

    static class Category { String id, category_name; }

    static class User {
        String id, first_name, last_name, username, email, password, country_id, search_range,
                is_notification_on, contact_number, profile_image, profile_image_thumb, description,
                facebook_id, latitude, longitude, lang_code, username_updated_at, one_time_code;
    }

    static class Follow { String user_id, follow_user_id, created_at; }

    static class Block { String user_id, block_user_id, created_at; }

    static class Media {
        String id, question_id, answer_id, media_name, media_thumb_name, media_type, status, created_at, updated_at;
    }

    static class Question {
        String id, user_id, question, type, is_anonymous, category_id, country_id, latitude, longitude, status,
                created_at, updated_at;
        List<Media> media = new ArrayList<>();
    }

    static class Answer {
        String id, question_id, user_id, answer, answer_type, is_anonymous, is_best_answer, created_at, updated_at;
        List<Media> media = new ArrayList<>();
    }

    static class Like { String user_id, answer_id; }

    static class Pass { String user_id, question_id; }

    static class RecentSearch { String user_id, search_id, created_at; }

    static class Notification {
        String id, user_id, notification_by_user_id, notification_type, notification_message, question_id,
                is_anonymous, is_read, created_at;
    }

    String app_version;
    List<Country> countries = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Follow> follows = new ArrayList<>();
    List<Block> blocks = new ArrayList<>();
    List<Question> questions = new ArrayList<>();
    List<Answer> answers = new ArrayList<>();
    List<Like> likes = new ArrayList<>();
    List<Pass> passes = new ArrayList<>();
    List<RecentSearch> recent_searches = new ArrayList<>();
    List<Notification> notifications = new ArrayList<>();

    /** Reads the seed file and fills in what the seed rows leave implicit (media parents, dates, ids). */
    static Store load(String seedPath) {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(r, Store.class);
            for (Question q : s.questions) {
                if (q.updated_at == null) q.updated_at = q.created_at;
                for (Media m : q.media) fillMedia(m, q.id, null, q.created_at);
            }
            for (Answer a : s.answers) {
                if (a.updated_at == null) a.updated_at = a.created_at;
                if (a.answer_type == null) a.answer_type = a.media.isEmpty() ? "text" : "photo";
                for (Media m : a.media) fillMedia(m, a.question_id, a.id, a.created_at);
            }
            return s;
        } catch (Exception e) {
            throw new RuntimeException("Cannot read the seed " + seedPath, e);
        }
    }

    private static void fillMedia(Media m, String questionId, String answerId, String createdAt) {
        m.question_id = questionId;
        m.answer_id = answerId;
        if (m.status == null) m.status = "1";
        if (m.created_at == null) m.created_at = createdAt;
        if (m.updated_at == null) m.updated_at = m.created_at;
    }

    /** The next free id of a table: one above the highest id in use. */
    static String nextId(List<String> ids) {
        long max = 0;
        for (String id : ids) max = Math.max(max, Long.parseLong(id));
        return String.valueOf(max + 1);
    }

    String nextMediaId() {
        List<String> ids = new ArrayList<>();
        for (Question q : questions) for (Media m : q.media) ids.add(m.id);
        for (Answer a : answers) for (Media m : a.media) ids.add(m.id);
        return nextId(ids);
    }

    User user(String id) {
        if (id == null) return null;
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    Question question(String id) {
        if (id == null) return null;
        for (Question q : questions) if (q.id.equals(id)) return q;
        return null;
    }

    Answer answer(String id) {
        if (id == null) return null;
        for (Answer a : answers) if (a.id.equals(id)) return a;
        return null;
    }

    Country country(String id) {
        for (Country c : countries) if (c.id.equals(id)) return c;
        return null;
    }

    boolean follows(String userId, String otherId) {
        for (Follow f : follows) if (f.user_id.equals(userId) && f.follow_user_id.equals(otherId)) return true;
        return false;
    }

    boolean blocked(String userId, String otherId) {
        for (Block b : blocks) if (b.user_id.equals(userId) && b.block_user_id.equals(otherId)) return true;
        return false;
    }

    boolean blockedEitherWay(String a, String b) {
        return blocked(a, b) || blocked(b, a);
    }

    boolean liked(String userId, String answerId) {
        for (Like l : likes) if (l.user_id.equals(userId) && l.answer_id.equals(answerId)) return true;
        return false;
    }

    boolean passed(String userId, String questionId) {
        for (Pass p : passes) if (p.user_id.equals(userId) && p.question_id.equals(questionId)) return true;
        return false;
    }

    int likeCount(String answerId) {
        int n = 0;
        for (Like l : likes) if (l.answer_id.equals(answerId)) n++;
        return n;
    }

    /** The likes that a user's answers have received: the user's points. */
    int badgeCount(String userId) {
        int n = 0;
        for (Answer a : answers) if (a.user_id.equals(userId)) n += likeCount(a.id);
        return n;
    }

    int answerCount(String questionId) {
        int n = 0;
        for (Answer a : answers) if (a.question_id.equals(questionId)) n++;
        return n;
    }
}
