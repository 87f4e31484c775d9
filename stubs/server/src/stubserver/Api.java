// Stand-in for the app's server (stubs/server): the endpoints under /public/api/<name>, computed from the
// request and the in-memory Store. status_code "1" = ok, "0" = failure with a message. Shapes (all values strings
// except the page numbers):
//   user     {id, first_name, last_name, username, email, country_id, search_range, is_notification_on,
//             contact_number, profile_image, profile_image_thumb, description, facebook_id, badge_count, is_follow}
//   page     {total, per_page, current_page, last_page, next_page_url, prev_page_url, from, to, data[]}
//   question {id, user_id, question, type, is_anonymous, category_id, country_id, latitude, longitude, status,
//             created_at, updated_at, user, media[{id, question_id, media_name, media_thumb_name, media_type,
//             status, created_at, updated_at}], total_answer}
//   answer   {id, question_id, user_id, answer, answer_type, is_anonymous, is_best_answer, created_at, updated_at,
//             media[...], is_liked, like_count, user}
//   login            -> {status_code, message, data: user}
//   forgot           -> {status_code, message, id}   (top level, as ForgotActivity reads them; the one-time code
//                       is "mailed": kept for reset_password to check, and read by tests through mailedCode)
//   reset_password, change_password -> {status_code, message}
//   add_question     -> {status_code, message, data: question}
//   post_answer      -> {status_code, message, data: answer}
//   get_profile_info -> {status_code, message, profile: user + follower_user_count, following_user_count,
//                        total_question_count, total_answer_count, country_name, is_block}
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Api {

    private static final int FEED_PER_PAGE = 5;
    private static final int LIST_PER_PAGE = 50;
    private static final int USERNAME_CHANGE_DAYS = 30;
    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_.]+)");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Store db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    Api(Store store) {
        db = store;
    }

    synchronized void reset(Store store) {
        db = store;
        uploads.clear();
    }

    synchronized void setAppVersion(String version) {
        db.app_version = version;
    }

    synchronized String mailedCode(String email) {
        Store.User u = userByEmail(email);
        return u == null ? null : u.one_time_code;
    }

    synchronized byte[] file(String name) {
        return uploads.get(name);
    }

    synchronized String handle(StubServer.Request r) {
        JsonObject out;
        switch (r.name) {
            case "login": out = login(r); break;
            case "forgot": out = forgot(r); break;
            case "reset_password": out = resetPassword(r); break;
            case "change_password": out = changePassword(r); break;
            case "Logout": out = logout(r); break;
            case "DeleteAccount": out = deleteAccount(r); break;
            case "getUpdateVersionUrl": out = updateVersion(); break;
            case "get_most_recent_questions": out = recentQuestions(r); break;
            case "get_most_nearby_question": out = nearbyQuestions(r); break;
            case "updateLatLong": out = updateLatLong(r); break;
            case "Change_language": out = changeLanguage(r); break;
            case "notification_on_off": out = notificationOnOff(r); break;
            case "update_range": out = updateRange(r); break;
            case "pass_question": out = passQuestion(r); break;
            case "delete_question": out = deleteQuestion(r); break;
            case "add_question": out = addQuestion(r); break;
            case "post_answer": out = postAnswer(r); break;
            case "get_answers": out = getAnswers(r); break;
            case "like_answer": out = likeAnswer(r); break;
            case "delete_answers": out = deleteAnswer(r); break;
            case "get_my_question": out = myQuestions(r); break;
            case "get_my_answers": out = myAnswers(r); break;
            case "getFollowersFollowings": return followersFollowings(r).toString();
            case "follow": out = follow(r); break;
            case "Followers": out = followList(r, true); break;
            case "Followings": out = followList(r, false); break;
            case "block_user": out = blockUser(r); break;
            case "block_list": out = blockList(r); break;
            case "get_profile_info": out = profileInfo(r); break;
            case "update_profile": out = updateProfile(r); break;
            case "get_UserNameDate": out = userNameDate(r); break;
            case "updateUserNameUrl": out = updateUserName(r); break;
            case "categoriesGetUrl": out = categories(); break;
            case "GET_COUNTRY": out = countries(); break;
            case "searchPeople": out = search(r); break;
            case "recentSearchList": out = recentSearches(r); break;
            case "Add_recentSearchList": out = addRecentSearch(r); break;
            case "Notifications": out = notifications(r); break;
            default: out = fail("Unknown endpoint " + r.name);
        }
        return GSON.toJson(out);
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject login(StubServer.Request r) {
        Store.User u = userByEmail(r.get("email"));
        if (u == null || !u.password.equals(r.get("password"))) return fail("Invalid email or password");
        JsonObject out = ok("Login successfully");
        out.add("data", userJson(u, u.id));
        return out;
    }

    private JsonObject forgot(StubServer.Request r) {
        Store.User u = userByEmail(r.get("email"));
        if (u == null) return fail("Email not registered");
        u.one_time_code = String.valueOf(100000 + random.nextInt(900000));
        JsonObject out = ok("One time code sent to your email");
        out.addProperty("id", u.id);
        return out;
    }

    private JsonObject resetPassword(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        String code = r.get("one_time_code");
        if (u.one_time_code == null || !u.one_time_code.equals(code)) return fail("Invalid one time code");
        if (empty(r.get("password"))) return fail("Please enter password");
        u.password = r.get("password");
        u.one_time_code = null;
        return ok("Password reset successfully");
    }

    private JsonObject changePassword(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        if (!u.password.equals(r.get("old_password"))) return fail("Old password is incorrect");
        if (empty(r.get("new_password"))) return fail("Please enter new password");
        u.password = r.get("new_password");
        return ok("Password changed successfully");
    }

    private JsonObject logout(StubServer.Request r) {
        // There are no sessions to end, so an account that is gone logs out as well.
        return ok("Logout successfully");
    }

    private JsonObject deleteAccount(StubServer.Request r) {
        final Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        final String id = u.id;
        for (Store.Question q : new ArrayList<>(db.questions)) if (q.user_id.equals(id)) removeQuestion(q);
        for (Store.Answer a : new ArrayList<>(db.answers)) if (a.user_id.equals(id)) removeAnswer(a);
        for (Iterator<Store.Follow> it = db.follows.iterator(); it.hasNext(); ) {
            Store.Follow f = it.next();
            if (f.user_id.equals(id) || f.follow_user_id.equals(id)) it.remove();
        }
        for (Iterator<Store.Block> it = db.blocks.iterator(); it.hasNext(); ) {
            Store.Block b = it.next();
            if (b.user_id.equals(id) || b.block_user_id.equals(id)) it.remove();
        }
        for (Iterator<Store.Like> it = db.likes.iterator(); it.hasNext(); ) if (it.next().user_id.equals(id)) it.remove();
        for (Iterator<Store.Pass> it = db.passes.iterator(); it.hasNext(); ) if (it.next().user_id.equals(id)) it.remove();
        for (Iterator<Store.RecentSearch> it = db.recent_searches.iterator(); it.hasNext(); ) {
            Store.RecentSearch s = it.next();
            if (s.user_id.equals(id) || s.search_id.equals(id)) it.remove();
        }
        for (Iterator<Store.Notification> it = db.notifications.iterator(); it.hasNext(); ) {
            Store.Notification n = it.next();
            if (n.user_id.equals(id) || n.notification_by_user_id.equals(id)) it.remove();
        }
        db.users.remove(u);
        return ok("Account deleted successfully");
    }

    private JsonObject updateVersion() {
        JsonObject out = ok("App version");
        JsonObject data = new JsonObject();
        data.addProperty("app_version", db.app_version);
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- feeds

    private JsonObject accountGone() {
        JsonObject out = fail("Your account is no longer available");
        JsonObject data = new JsonObject();
        data.addProperty("action", "logout");
        out.add("data", data);
        return out;
    }

    private JsonObject recentQuestions(StubServer.Request r) {
        Store.User viewer = db.user(r.get("user_id"));
        if (viewer == null) return accountGone();
        String country = empty(r.get("country_id")) ? viewer.country_id : r.get("country_id");
        String category = r.get("category");
        List<Store.Question> list = new ArrayList<>();
        for (Store.Question q : visibleQuestions(viewer)) {
            if (!q.country_id.equals(country)) continue;
            if (!empty(category) && !category.equals(q.category_id)) continue;
            list.add(q);
        }
        return questionPage(r, list, viewer.id);
    }

    private JsonObject nearbyQuestions(StubServer.Request r) {
        Store.User viewer = db.user(r.get("user_id"));
        if (viewer == null) return accountGone();
        Double lat = number(r.get("latitude")), lon = number(r.get("longitude"));
        if (lat == null || lon == null) {
            lat = number(viewer.latitude);
            lon = number(viewer.longitude);
        }
        if (lat == null || lon == null) return fail("Location not available");
        Double range = number(viewer.search_range);
        List<Store.Question> list = new ArrayList<>();
        for (Store.Question q : visibleQuestions(viewer)) {
            Double qlat = number(q.latitude), qlon = number(q.longitude);
            if (qlat == null || qlon == null || range == null) continue;
            if (miles(lat, lon, qlat, qlon) <= range) list.add(q);
        }
        return questionPage(r, list, viewer.id);
    }

    /** Newest first, without the viewer's passed questions and the users blocked either way. */
    private List<Store.Question> visibleQuestions(Store.User viewer) {
        List<Store.Question> list = new ArrayList<>();
        for (Store.Question q : newestFirst(db.questions)) {
            if (db.passed(viewer.id, q.id) || db.blockedEitherWay(viewer.id, q.user_id)) continue;
            list.add(q);
        }
        return list;
    }

    private JsonObject questionPage(StubServer.Request r, List<Store.Question> list, String viewerId) {
        List<JsonElement> items = new ArrayList<>();
        for (Store.Question q : list) items.add(questionJson(q, viewerId));
        JsonObject out = ok("Questions list");
        out.add("questions", page(r, items, FEED_PER_PAGE));
        return out;
    }

    private JsonObject updateLatLong(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        if (number(r.get("latitude")) == null || number(r.get("longitude")) == null) return fail("Invalid location");
        u.latitude = r.get("latitude");
        u.longitude = r.get("longitude");
        return ok("Location updated successfully");
    }

    private JsonObject changeLanguage(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        if (empty(r.get("lang_code"))) return fail("Invalid language");
        u.lang_code = r.get("lang_code");
        return ok("Language changed successfully");
    }

    private JsonObject notificationOnOff(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        u.is_notification_on = "0".equals(r.get("is_notification_on")) ? "0" : "1";
        return ok("1".equals(u.is_notification_on) ? "Notifications turned on" : "Notifications turned off");
    }

    private JsonObject updateRange(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        String range = r.get("range") == null ? "" : r.get("range").trim().split("\\s+")[0];
        if (number(range) == null) return fail("Invalid range");
        u.search_range = range;
        return ok("Search range updated to " + range + " miles");
    }

    // ---------------------------------------------------------------- questions and answers

    private JsonObject passQuestion(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        Store.Question q = db.question(r.get("question_id"));
        if (u == null) return fail("User not found");
        if (q == null) return fail("Question not found");
        boolean pass = !"0".equals(r.get("is_delete"));
        if (pass && !db.passed(u.id, q.id)) {
            Store.Pass p = new Store.Pass();
            p.user_id = u.id;
            p.question_id = q.id;
            db.passes.add(p);
        }
        if (!pass) {
            for (Iterator<Store.Pass> it = db.passes.iterator(); it.hasNext(); ) {
                Store.Pass p = it.next();
                if (p.user_id.equals(u.id) && p.question_id.equals(q.id)) it.remove();
            }
        }
        JsonObject out = ok(pass ? "Question passed successfully" : "Question restored successfully");
        out.addProperty("is_delete", pass ? "1" : "0");
        return out;
    }

    private JsonObject deleteQuestion(StubServer.Request r) {
        Store.Question q = db.question(r.get("question_id"));
        if (q == null) return fail("Question not found");
        if (!q.user_id.equals(r.get("user_id"))) return fail("You can delete only your own questions");
        removeQuestion(q);
        return ok("Question deleted successfully");
    }

    private void removeQuestion(Store.Question q) {
        for (Store.Answer a : new ArrayList<>(db.answers)) if (a.question_id.equals(q.id)) removeAnswer(a);
        for (Iterator<Store.Pass> it = db.passes.iterator(); it.hasNext(); ) if (it.next().question_id.equals(q.id)) it.remove();
        for (Iterator<Store.Notification> it = db.notifications.iterator(); it.hasNext(); ) {
            if (q.id.equals(it.next().question_id)) it.remove();
        }
        db.questions.remove(q);
    }

    private void removeAnswer(Store.Answer a) {
        for (Iterator<Store.Like> it = db.likes.iterator(); it.hasNext(); ) if (it.next().answer_id.equals(a.id)) it.remove();
        db.answers.remove(a);
    }

    private JsonObject addQuestion(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        String text = r.get("question") == null ? "" : r.get("question").trim();
        if (text.isEmpty()) return fail("Please enter question");
        Store.Question q = new Store.Question();
        q.id = nextId(db.questions);
        q.user_id = u.id;
        q.question = text;
        q.type = empty(r.get("type")) ? "text" : r.get("type");
        q.is_anonymous = "1".equals(r.get("is_anonymous")) ? "1" : "0";
        q.category_id = empty(r.get("category")) ? "" : r.get("category");
        q.country_id = empty(r.get("country_id")) ? u.country_id : r.get("country_id");
        q.latitude = number(r.get("latitude")) != null ? r.get("latitude") : u.latitude;
        q.longitude = number(r.get("longitude")) != null ? r.get("longitude") : u.longitude;
        q.status = "1";
        q.created_at = now();
        q.updated_at = q.created_at;
        q.media = saveMedia(r, q.id, null, q.type, q.created_at);
        db.questions.add(q);
        notifyMentions(text, u.id, q.id, q.is_anonymous, "mentioned you in a question");
        for (Store.User other : db.users) {
            Double ulat = number(other.latitude), ulon = number(other.longitude), range = number(other.search_range);
            Double qlat = number(q.latitude), qlon = number(q.longitude);
            if (other == u || ulat == null || ulon == null || range == null || qlat == null || qlon == null) continue;
            if (db.blockedEitherWay(u.id, other.id)) continue;
            if (miles(ulat, ulon, qlat, qlon) <= range) {
                notify(other.id, u.id, "question_nearby", "asked a question near you", q.id, q.is_anonymous);
            }
        }
        JsonObject out = ok("Question posted successfully");
        out.add("data", questionJson(q, u.id));
        return out;
    }

    private JsonObject postAnswer(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        Store.Question q = db.question(r.get("question_id"));
        if (q == null) return fail("Question not found");
        String text = r.get("answer") == null ? "" : r.get("answer").trim();
        if (text.isEmpty() && r.files.isEmpty()) return fail("Please enter answer");
        Store.Answer a = new Store.Answer();
        a.id = nextId(db.answers);
        a.question_id = q.id;
        a.user_id = u.id;
        a.answer = text;
        a.is_anonymous = "1".equals(r.get("is_anonymous")) ? "1" : "0";
        a.is_best_answer = "0";
        a.created_at = now();
        a.updated_at = a.created_at;
        a.media = saveMedia(r, q.id, a.id, "photo", a.created_at);
        a.answer_type = a.media.isEmpty() ? "text" : "photo";
        db.answers.add(a);
        if (!q.user_id.equals(u.id)) notify(q.user_id, u.id, "Answer", "answered your question", q.id, a.is_anonymous);
        notifyMentions(text, u.id, q.id, a.is_anonymous, "mentioned you in an answer");
        JsonObject out = ok("Answer posted successfully");
        out.add("data", answerJson(a, u.id));
        return out;
    }

    private JsonObject getAnswers(StubServer.Request r) {
        Store.Question q = db.question(r.get("question_id"));
        if (q == null) return fail("Question not found");
        String viewer = r.get("user_id");
        List<JsonElement> items = new ArrayList<>();
        for (Store.Answer a : newestFirst(db.answers)) if (a.question_id.equals(q.id)) items.add(answerJson(a, viewer));
        JsonObject out = ok("Answers list");
        out.add("answer", page(r, items, LIST_PER_PAGE));
        return out;
    }

    private JsonObject likeAnswer(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        Store.Answer a = db.answer(r.get("answer_id"));
        if (u == null) return fail("User not found");
        if (a == null) return fail("Answer not found");
        boolean like = "1".equals(r.get("is_liked"));
        if (like && !db.liked(u.id, a.id)) {
            Store.Like l = new Store.Like();
            l.user_id = u.id;
            l.answer_id = a.id;
            db.likes.add(l);
            if (!a.user_id.equals(u.id)) notify(a.user_id, u.id, "Like", "liked your answer", a.question_id, "0");
        }
        if (!like) {
            for (Iterator<Store.Like> it = db.likes.iterator(); it.hasNext(); ) {
                Store.Like l = it.next();
                if (l.user_id.equals(u.id) && l.answer_id.equals(a.id)) it.remove();
            }
        }
        JsonObject out = ok(like ? "Answer liked successfully" : "Answer unliked successfully");
        out.addProperty("is_liked", like ? "1" : "0");
        out.addProperty("like_count", String.valueOf(db.likeCount(a.id)));
        return out;
    }

    private JsonObject deleteAnswer(StubServer.Request r) {
        Store.Answer a = db.answer(r.get("answer_id"));
        if (a == null) return fail("Answer not found");
        if (!a.user_id.equals(r.get("user_id"))) return fail("You can delete only your own answers");
        removeAnswer(a);
        return ok("Answer deleted successfully");
    }

    private JsonObject myQuestions(StubServer.Request r) {
        Store.User owner = db.user(r.get("user_id"));
        if (owner == null) return fail("User not found");
        boolean other = "1".equals(r.get("is_other_user"));
        List<Store.Question> list = new ArrayList<>();
        for (Store.Question q : newestFirst(db.questions)) {
            if (q.user_id.equals(owner.id) && !(other && "1".equals(q.is_anonymous))) list.add(q);
        }
        return questionPage(r, list, owner.id);
    }

    private JsonObject myAnswers(StubServer.Request r) {
        Store.User owner = db.user(r.get("user_id"));
        if (owner == null) return fail("User not found");
        boolean other = "1".equals(r.get("is_other_user"));
        String viewer = empty(r.get("view_by_id")) ? owner.id : r.get("view_by_id");
        Map<String, JsonArray> byQuestion = new LinkedHashMap<>();
        for (Store.Answer a : newestFirst(db.answers)) {
            if (!a.user_id.equals(owner.id) || (other && "1".equals(a.is_anonymous))) continue;
            if (!byQuestion.containsKey(a.question_id)) byQuestion.put(a.question_id, new JsonArray());
            byQuestion.get(a.question_id).add(answerJson(a, viewer));
        }
        JsonArray questions = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byQuestion.entrySet()) {
            JsonObject q = questionJson(db.question(e.getKey()), viewer);
            q.add("my_answers", e.getValue());
            questions.add(q);
        }
        JsonObject answers = new JsonObject();
        answers.add("questions", questions);
        JsonObject out = ok("My answers");
        out.add("answers", answers);
        return out;
    }

    /** Saves each uploaded file part as a media row of the question or answer. */
    private List<Store.Media> saveMedia(StubServer.Request r, String questionId, String answerId, String type,
                                        String createdAt) {
        List<Store.Media> list = new ArrayList<>();
        String nextId = db.nextMediaId();
        for (StubServer.Part p : r.files) {
            if (p.data == null || p.data.length == 0) continue;
            Store.Media m = new Store.Media();
            m.id = nextId;
            nextId = String.valueOf(Long.parseLong(nextId) + 1);
            m.question_id = questionId;
            m.answer_id = answerId;
            m.media_name = saveUpload(p);
            m.media_type = type;
            // Photos are their own thumbnail; audio and video get the placeholder picture.
            m.media_thumb_name = "photo".equals(type) ? m.media_name
                    : "video".equals(type) ? "seed_video_thumb.png" : "seed_photo.png";
            m.status = "1";
            m.created_at = createdAt;
            m.updated_at = createdAt;
            list.add(m);
        }
        return list;
    }

    private String saveUpload(StubServer.Part p) {
        String ext = "";
        if (p.fileName != null && p.fileName.lastIndexOf('.') >= 0) ext = p.fileName.substring(p.fileName.lastIndexOf('.'));
        String name = "upload_" + (uploads.size() + 1) + "_" + Long.toString(System.currentTimeMillis(), 36) + ext;
        uploads.put(name, p.data);
        return name;
    }

    // ---------------------------------------------------------------- people

    private JsonArray followersFollowings(StubServer.Request r) {
        String id = r.get("user_id");
        Set<String> ids = new LinkedHashSet<>();
        for (Store.Follow f : db.follows) {
            if (f.user_id.equals(id)) ids.add(f.follow_user_id);
            if (f.follow_user_id.equals(id)) ids.add(f.user_id);
        }
        JsonArray out = new JsonArray();
        for (String other : ids) {
            Store.User u = db.user(other);
            if (u != null) out.add(userJson(u, id));
        }
        return out;
    }

    private JsonObject follow(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        Store.User other = db.user(r.get("follow_user_id"));
        if (u == null || other == null) return fail("User not found");
        if (u == other) return fail("You can not follow yourself");
        boolean follow = "1".equals(r.get("is_follow"));
        if (follow && !db.follows(u.id, other.id)) {
            Store.Follow f = new Store.Follow();
            f.user_id = u.id;
            f.follow_user_id = other.id;
            f.created_at = now();
            db.follows.add(f);
            notify(other.id, u.id, "Follow", "started following you", "", "0");
        }
        if (!follow) removeFollow(u.id, other.id);
        return ok(follow ? "User followed sucessfully" : "User unfollowed sucessfully");
    }

    private void removeFollow(String userId, String otherId) {
        for (Iterator<Store.Follow> it = db.follows.iterator(); it.hasNext(); ) {
            Store.Follow f = it.next();
            if (f.user_id.equals(userId) && f.follow_user_id.equals(otherId)) it.remove();
        }
    }

    /** The user's followers, or the users the user follows: newest first; is_follow is the viewer's (view_by_id). */
    private JsonObject followList(StubServer.Request r, boolean followers) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        List<JsonElement> items = new ArrayList<>();
        List<Store.Follow> list = new ArrayList<>(db.follows);
        Collections.reverse(list);
        for (Store.Follow f : list) {
            String self = followers ? f.follow_user_id : f.user_id;
            Store.User other = db.user(followers ? f.user_id : f.follow_user_id);
            if (self.equals(u.id) && other != null) items.add(userJson(other, empty(r.get("view_by_id")) ? u.id : r.get("view_by_id")));
        }
        JsonObject out = ok(followers ? "Followers list" : "Followings list");
        out.add(followers ? "followers" : "followings", page(r, items, LIST_PER_PAGE));
        return out;
    }

    private JsonObject blockUser(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        Store.User other = db.user(r.get("block_user_id"));
        if (u == null || other == null) return fail("User not found");
        if (u == other) return fail("You can not block yourself");
        boolean block = "1".equals(r.get("is_block"));
        if (block && !db.blocked(u.id, other.id)) {
            Store.Block b = new Store.Block();
            b.user_id = u.id;
            b.block_user_id = other.id;
            b.created_at = now();
            db.blocks.add(b);
            removeFollow(u.id, other.id);
            removeFollow(other.id, u.id);
        }
        if (!block) {
            for (Iterator<Store.Block> it = db.blocks.iterator(); it.hasNext(); ) {
                Store.Block b = it.next();
                if (b.user_id.equals(u.id) && b.block_user_id.equals(other.id)) it.remove();
            }
        }
        return ok(block ? "User blocked successfully" : "User unblocked successfully");
    }

    private JsonObject blockList(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        List<JsonElement> items = new ArrayList<>();
        List<Store.Block> list = new ArrayList<>(db.blocks);
        Collections.reverse(list);
        for (Store.Block b : list) {
            Store.User other = db.user(b.block_user_id);
            if (!b.user_id.equals(u.id) || other == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("is_block", "1");
            item.add("user", userJson(other, u.id));
            items.add(item);
        }
        JsonObject out = ok("Blocked users");
        out.add("block_users", page(r, items, FEED_PER_PAGE));
        return out;
    }

    // ---------------------------------------------------------------- profiles

    private JsonObject profileInfo(StubServer.Request r) {
        Store.User viewer = db.user(r.get("user_id"));
        if (viewer == null) return fail("User not found");
        boolean friend = !empty(r.get("friend_id"));
        Store.User u = friend ? db.user(r.get("friend_id")) : viewer;
        if (u == null) return fail("User not found");
        int followers = 0, followings = 0, questions = 0, answers = 0;
        for (Store.Follow f : db.follows) {
            if (f.follow_user_id.equals(u.id) && db.user(f.user_id) != null) followers++;
            if (f.user_id.equals(u.id) && db.user(f.follow_user_id) != null) followings++;
        }
        for (Store.Question q : db.questions) if (q.user_id.equals(u.id) && !(friend && "1".equals(q.is_anonymous))) questions++;
        for (Store.Answer a : db.answers) if (a.user_id.equals(u.id) && !(friend && "1".equals(a.is_anonymous))) answers++;
        JsonObject p = userJson(u, viewer.id);
        p.addProperty("follower_user_count", String.valueOf(followers));
        p.addProperty("following_user_count", String.valueOf(followings));
        p.addProperty("total_question_count", String.valueOf(questions));
        p.addProperty("total_answer_count", String.valueOf(answers));
        Store.Country c = db.country(u.country_id);
        p.addProperty("country_name", c == null ? "" : c.country_name);
        p.addProperty("is_block", db.blocked(viewer.id, u.id) ? "1" : "0");
        JsonObject out = ok("Profile info");
        out.add("profile", p);
        return out;
    }

    private JsonObject updateProfile(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        if (r.get("first_name") != null) u.first_name = r.get("first_name");
        if (r.get("last_name") != null) u.last_name = r.get("last_name");
        if (r.get("description") != null) u.description = r.get("description");
        if (!empty(r.get("country_id"))) u.country_id = r.get("country_id");
        for (StubServer.Part p : r.files) {
            if (p.data == null || p.data.length == 0) continue;
            u.profile_image = saveUpload(p);
            u.profile_image_thumb = u.profile_image;
            break;
        }
        JsonObject out = ok("Profile updated successfully");
        out.add("data", userJson(u, u.id));
        return out;
    }

    private JsonObject userNameDate(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        if (u.username_updated_at != null) {
            Calendar allowed = Calendar.getInstance();
            allowed.setTime(parseDate(u.username_updated_at));
            allowed.add(Calendar.DAY_OF_MONTH, USERNAME_CHANGE_DAYS);
            if (allowed.getTime().after(new Date())) {
                return fail("You can change your username after "
                        + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(allowed.getTime()));
            }
        }
        return ok("You can change your username");
    }

    private JsonObject updateUserName(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        String name = r.get("username") == null ? "" : r.get("username").trim();
        if (name.isEmpty()) return fail("Please enter username");
        for (Store.User other : db.users) {
            if (other != u && name.equalsIgnoreCase(other.username)) return fail("Username already taken");
        }
        u.username = name;
        u.username_updated_at = now();
        return ok("Username updated successfully");
    }

    private JsonObject categories() {
        JsonArray list = new JsonArray();
        for (Store.Category c : db.categories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("category_name", c.category_name);
            list.add(o);
        }
        JsonObject out = ok("Categories list");
        out.addProperty("status_text", "success");
        out.add("categories_data", list);
        return out;
    }

    private JsonObject countries() {
        JsonArray list = new JsonArray();
        for (Store.Country c : db.countries) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("country_name", c.country_name);
            o.addProperty("country_code", c.country_code);
            list.add(o);
        }
        JsonObject out = ok("Countries list");
        out.add("countries_data", list);
        return out;
    }

    // ---------------------------------------------------------------- search and notifications

    private JsonObject search(StubServer.Request r) {
        Store.User viewer = db.user(r.get("user_id"));
        if (viewer == null) return fail("User not found");
        String text = r.get("search_text") == null ? "" : r.get("search_text").trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) return fail("Please enter search text");
        String country = empty(r.get("country_id")) ? viewer.country_id : r.get("country_id");
        List<JsonElement> items = new ArrayList<>();
        if ("questions".equals(r.get("search_type"))) {
            for (Store.Question q : visibleQuestions(viewer)) {
                if (q.country_id.equals(country) && q.question.toLowerCase(Locale.ROOT).contains(text)) {
                    items.add(questionJson(q, viewer.id));
                }
            }
            JsonObject out = ok("Search result");
            out.add("questions", page(r, items, LIST_PER_PAGE));
            return out;
        }
        for (Store.User u : db.users) {
            if (u == viewer || !u.country_id.equals(country) || db.blockedEitherWay(viewer.id, u.id)) continue;
            String names = (u.first_name + "\n" + u.last_name + "\n" + u.first_name + " " + u.last_name + "\n" + u.username)
                    .toLowerCase(Locale.ROOT);
            if (names.contains(text)) items.add(userJson(u, viewer.id));
        }
        JsonObject out = ok("Search result");
        out.add("users", page(r, items, LIST_PER_PAGE));
        return out;
    }

    private JsonObject recentSearches(StubServer.Request r) {
        Store.User viewer = db.user(r.get("user_id"));
        if (viewer == null) return fail("User not found");
        List<Store.RecentSearch> list = new ArrayList<>(db.recent_searches);
        Collections.reverse(list);
        List<JsonElement> items = new ArrayList<>();
        for (Store.RecentSearch s : list) {
            Store.User u = db.user(s.search_id);
            if (s.user_id.equals(viewer.id) && u != null) items.add(userJson(u, viewer.id));
        }
        JsonObject out = ok("Recent searches");
        out.add("users", page(r, items, LIST_PER_PAGE));
        return out;
    }

    private JsonObject addRecentSearch(StubServer.Request r) {
        Store.User viewer = db.user(r.get("user_id"));
        Store.User u = db.user(r.get("search_id"));
        if (viewer == null || u == null) return fail("User not found");
        for (Iterator<Store.RecentSearch> it = db.recent_searches.iterator(); it.hasNext(); ) {
            Store.RecentSearch s = it.next();
            if (s.user_id.equals(viewer.id) && s.search_id.equals(u.id)) it.remove();
        }
        Store.RecentSearch s = new Store.RecentSearch();
        s.user_id = viewer.id;
        s.search_id = u.id;
        s.created_at = now();
        db.recent_searches.add(s);
        return ok("Added to recent searches");
    }

    private JsonObject notifications(StubServer.Request r) {
        Store.User u = db.user(r.get("user_id"));
        if (u == null) return fail("User not found");
        List<JsonElement> items = new ArrayList<>();
        List<Store.Notification> mine = new ArrayList<>();
        for (Store.Notification n : db.notifications) if (n.user_id.equals(u.id)) mine.add(n);
        for (Store.Notification n : newestFirst(mine)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", n.id);
            o.addProperty("notification_type", n.notification_type);
            o.addProperty("notification_message", n.notification_message);
            o.addProperty("created_at", n.created_at);
            o.addProperty("question_id", n.question_id);
            o.addProperty("is_anonymous", n.is_anonymous);
            o.addProperty("is_read", n.is_read);
            o.addProperty("user_id", n.user_id);
            o.addProperty("notification_by_user_id", n.notification_by_user_id);
            Store.User by = db.user(n.notification_by_user_id);
            o.add("user", by == null ? JsonNull.INSTANCE : userJson(by, u.id));
            items.add(o);
        }
        for (Store.Notification n : mine) n.is_read = "1";
        JsonObject out = ok("Notifications list");
        out.add("notifications", page(r, items, LIST_PER_PAGE));
        return out;
    }

    private void notifyMentions(String text, String byId, String questionId, String anonymous, String message) {
        Matcher m = MENTION.matcher(text);
        Set<String> done = new LinkedHashSet<>();
        while (m.find()) {
            String name = m.group(1).replaceAll("\\.+$", "");
            for (Store.User u : db.users) {
                if (name.equalsIgnoreCase(u.username) && !u.id.equals(byId) && done.add(u.id)) {
                    notify(u.id, byId, "tagged", message, questionId, anonymous);
                }
            }
        }
    }

    private void notify(String toId, String byId, String type, String message, String questionId, String anonymous) {
        Store.Notification n = new Store.Notification();
        n.id = nextId(db.notifications);
        n.user_id = toId;
        n.notification_by_user_id = byId;
        n.notification_type = type;
        n.notification_message = message;
        n.question_id = questionId;
        n.is_anonymous = anonymous;
        n.is_read = "0";
        n.created_at = now();
        db.notifications.add(n);
    }

    // ---------------------------------------------------------------- JSON shapes

    private JsonObject userJson(Store.User u, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("first_name", u.first_name);
        o.addProperty("last_name", u.last_name);
        o.addProperty("username", u.username);
        o.addProperty("email", u.email);
        o.addProperty("country_id", u.country_id);
        o.addProperty("search_range", u.search_range);
        o.addProperty("is_notification_on", u.is_notification_on);
        o.addProperty("contact_number", u.contact_number);
        o.addProperty("profile_image", u.profile_image);
        o.addProperty("profile_image_thumb", u.profile_image_thumb);
        o.addProperty("description", u.description);
        o.addProperty("facebook_id", u.facebook_id);
        o.addProperty("badge_count", String.valueOf(db.badgeCount(u.id)));
        o.addProperty("is_follow", viewerId != null && db.follows(viewerId, u.id) ? "1" : "0");
        return o;
    }

    private JsonObject questionJson(Store.Question q, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", q.id);
        o.addProperty("user_id", q.user_id);
        o.addProperty("question", q.question);
        o.addProperty("type", q.type);
        o.addProperty("is_anonymous", q.is_anonymous);
        o.addProperty("category_id", q.category_id);
        o.addProperty("country_id", q.country_id);
        o.addProperty("latitude", q.latitude);
        o.addProperty("longitude", q.longitude);
        o.addProperty("status", q.status);
        o.addProperty("created_at", q.created_at);
        o.addProperty("updated_at", q.updated_at);
        Store.User u = db.user(q.user_id);
        o.add("user", u == null ? JsonNull.INSTANCE : userJson(u, viewerId));
        o.add("media", mediaJson(q.media));
        o.addProperty("total_answer", String.valueOf(db.answerCount(q.id)));
        return o;
    }

    private JsonObject answerJson(Store.Answer a, String viewerId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("question_id", a.question_id);
        o.addProperty("user_id", a.user_id);
        o.addProperty("answer", a.answer);
        o.addProperty("answer_type", a.answer_type);
        o.addProperty("is_anonymous", a.is_anonymous);
        o.addProperty("is_best_answer", a.is_best_answer);
        o.addProperty("created_at", a.created_at);
        o.addProperty("updated_at", a.updated_at);
        o.add("media", mediaJson(a.media));
        o.addProperty("is_liked", viewerId != null && db.liked(viewerId, a.id) ? "1" : "0");
        o.addProperty("like_count", String.valueOf(db.likeCount(a.id)));
        Store.User u = db.user(a.user_id);
        o.add("user", u == null ? JsonNull.INSTANCE : userJson(u, viewerId));
        return o;
    }

    private JsonArray mediaJson(List<Store.Media> media) {
        JsonArray list = new JsonArray();
        for (Store.Media m : media) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("question_id", m.question_id);
            if (m.answer_id != null) o.addProperty("answer_id", m.answer_id);
            o.addProperty("media_name", m.media_name);
            o.addProperty("media_thumb_name", m.media_thumb_name);
            o.addProperty("media_type", m.media_type);
            o.addProperty("status", m.status);
            o.addProperty("created_at", m.created_at);
            o.addProperty("updated_at", m.updated_at);
            list.add(o);
        }
        return list;
    }

    /** A page of items in the server's pagination shape; the page number comes from ?page=N (default 1). */
    private JsonObject page(StubServer.Request r, List<JsonElement> items, int perPage) {
        int pageNo = 1;
        try {
            pageNo = Math.max(1, Integer.parseInt(r.get("page")));
        } catch (Exception ignored) {
            // no page given: the first page
        }
        int total = items.size();
        int last = Math.max(1, (total + perPage - 1) / perPage);
        int from = (pageNo - 1) * perPage;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(total, from + perPage); i++) data.add(items.get(i));
        String url = "http://" + r.host + "/public/api/" + r.name;
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.addProperty("per_page", perPage);
        o.addProperty("current_page", pageNo);
        o.addProperty("last_page", last);
        o.addProperty("next_page_url", pageNo < last ? url + "?page=" + (pageNo + 1) : null);
        o.addProperty("prev_page_url", pageNo > 1 ? url + "?page=" + (pageNo - 1) : null);
        o.addProperty("from", data.size() == 0 ? null : from + 1);
        o.addProperty("to", data.size() == 0 ? null : from + data.size());
        o.add("data", data);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", "1");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", "0");
        o.addProperty("message", message);
        return o;
    }

    private Store.User userByEmail(String email) {
        if (empty(email)) return null;
        for (Store.User u : db.users) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** Empty, or the text a client sends for a missing value. */
    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s.trim());
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in miles. */
    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Date parseDate(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

    /** Rows with created_at and id, newest first (the later id first within one second). */
    private static <T> List<T> newestFirst(List<T> rows) {
        List<T> list = new ArrayList<>(rows);
        Collections.sort(list, new Comparator<T>() {
            public int compare(T a, T b) {
                int c = created(b).compareTo(created(a));
                return c != 0 ? c : Long.compare(Long.parseLong(id(b)), Long.parseLong(id(a)));
            }
        });
        return list;
    }

    /** The id after the highest of the rows' ids. */
    private static String nextId(List<?> rows) {
        List<String> ids = new ArrayList<>();
        for (Object row : rows) ids.add(id(row));
        return Store.nextId(ids);
    }

    private static String created(Object row) {
        if (row instanceof Store.Question) return ((Store.Question) row).created_at;
        if (row instanceof Store.Answer) return ((Store.Answer) row).created_at;
        return ((Store.Notification) row).created_at;
    }

    private static String id(Object row) {
        if (row instanceof Store.Question) return ((Store.Question) row).id;
        if (row instanceof Store.Answer) return ((Store.Answer) row).id;
        return ((Store.Notification) row).id;
    }
}
