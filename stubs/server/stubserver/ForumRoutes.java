// Part of the stand-in backend (see StandInServer): the endpoints of one area of the app.
// Forum questions and answers (per resource and question), e-books and access requests, and the
// profile's picture, password and share image.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class ForumRoutes {
    static final String MISSING_IMAGE = "/images/original/missing.png";

    static void register(StandInServer s) {
        s.get("v1/forum/questions", req -> {
            s.student(req.need("sid"));
            JsonArray questions = new JsonArray();
            for (JsonElement e : s.filter("forum_questions", "rid", req.need("rid"))) {
                if (e.getAsJsonObject().get("table_name").getAsString().equals(req.need("table_name"))) questions.add(e);
            }
            return StandInServer.ok(StandInServer.obj("questions", questions));
        });
        s.post("v1/forum/questions", req -> {
            JsonObject student = s.student(req.need("sid"));
            JsonObject q = StandInServer.obj("id", nextId(s.list("forum_questions")), "rid", req.need("rid"),
                    "table_name", req.need("table_name"), "sid", student.get("id").getAsString(),
                    "statement", req.need("statement"), "status", "open", "time", now(),
                    "asked_by", student.get("name").getAsString(), "file_type", "text", "image", MISSING_IMAGE);
            s.list("forum_questions").add(q);
            return StandInServer.ok(StandInServer.obj("question", q));
        });
        s.get("v1/forum/answers", req -> {
            s.student(req.need("sid"));
            question(s, req.need("qid"));
            return StandInServer.ok(StandInServer.obj("answers", s.filter("forum_answers", "qid", req.need("qid"))));
        });
        s.post("v1/forum/answers", req -> {
            JsonObject student = s.student(req.need("sid"));
            JsonObject q = question(s, req.need("qid"));
            if (!q.get("status").getAsString().equals("open")) throw new StandInServer.Fail(422, "the question is closed");
            JsonObject a = StandInServer.obj("id", nextId(s.list("forum_answers")), "qid", q.get("id").getAsString(),
                    "sid", student.get("id").getAsString(), "statement", req.need("statement"),
                    "answered_by", student.get("name").getAsString(), "time", now());
            s.list("forum_answers").add(a);
            return StandInServer.ok(StandInServer.obj("answer", a));
        });

        s.get("v1/students/ebooks", req -> {
            String id = s.student(req.need("sid")).get("id").getAsString();
            JsonArray books = new JsonArray();
            for (JsonElement e : s.list("ebooks")) {
                JsonObject book = e.getAsJsonObject().deepCopy();
                book.addProperty("status", has(book, "paid", id) ? "paid" : has(book, "requested", id) ? "payment pending" : "pending");
                book.remove("paid");
                book.remove("requested");
                books.add(book);
            }
            return StandInServer.ok(StandInServer.obj("books", books));
        });
        s.post("v1/students/ebooks/request_access", req -> {
            String id = s.student(req.need("sid")).get("id").getAsString();
            JsonObject book = s.find("ebooks", "id", req.need("id"));
            if (book == null) throw new StandInServer.Fail(404, "no e-book " + req.param("id"));
            if (book.get("pricing_status").getAsString().equalsIgnoreCase("paid") && !has(book, "paid", id) && !has(book, "requested", id)) {
                book.getAsJsonArray("requested").add(id);
            }
            return StandInServer.obj("success", true, "message", "Your request has been forwarded");
        });

        s.post("v1/students/profile/update_profile_picture", req -> {
            JsonObject student = s.student(req.need("sid"));
            if (req.files.isEmpty()) throw new StandInServer.Fail(422, "image is required");
            String url = s.keepUpload(req.files.get(0));
            student.addProperty("profile_picture", url);
            return StandInServer.ok(StandInServer.obj("url", url));
        });
        s.post("v1/parents/sessions/update_password", req -> {
            String id = req.need("id");
            JsonObject who = s.find("parents", "id", id);
            if (who == null) who = s.student(id);
            if (!who.get("password").getAsString().equals(req.need("current_password"))) {
                throw new StandInServer.Fail(401, "the current password is wrong");
            }
            who.addProperty("password", req.need("new_password"));
            return StandInServer.obj("success", true, "message", "Password changed");
        });
        s.get("v1/parents/children/{id}/facebook_share", req -> {
            JsonObject student = s.student(req.need("id"));
            String picture = student.has("profile_picture") ? student.get("profile_picture").getAsString() : "";
            String image = picture.isEmpty() ? "https://school-portal.example/files/share-card.png" : picture;
            return StandInServer.ok(StandInServer.obj("image", image, "name", student.get("name").getAsString()));
        });
    }

    private static JsonObject question(StandInServer s, String qid) {
        JsonObject q = s.find("forum_questions", "id", qid);
        if (q == null) throw new StandInServer.Fail(404, "no question " + qid);
        return q;
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static boolean has(JsonObject book, String list, String id) {
        for (JsonElement e : book.getAsJsonArray(list)) if (e.getAsString().equals(id)) return true;
        return false;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
