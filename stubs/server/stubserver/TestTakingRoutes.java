// Part of the stand-in backend (see StandInServer): the endpoints of one area of the app.
// Taking a test: the question ids, the questions (a page of those not answered yet, or one by id), an answer at
// once, the time left, the live test's active question and the report (the upload of the answers kept on the
// device is OnlineTestRoutes' all_answers), all from the seed "online_tests" (shape in OnlineTestRoutes) and the
// answers recorded in "test_answers".
// Own key "test_taking": when a student started a test {test_id, student_id, started_at, left_at}, and when a
// live test opened {test_id, live_started_at} (epoch milliseconds). A live test shows its questions one after
// another, each for duration_minutes / questions, from its first request on; then it is closed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

class TestTakingRoutes {
    static void register(StandInServer s) {
        String base = "students/online_tests/{id}/";
        s.get("v3/" + base + "all_question_ids", req -> {
            JsonObject test = test(s, req);
            JsonArray ids = new JsonArray();
            for (JsonElement q : test.getAsJsonArray("questions")) {
                ids.add(StandInServer.obj("id", q.getAsJsonObject().get("id"), "number", q.getAsJsonObject().get("number")));
            }
            return StandInServer.ok(StandInServer.obj("total_time_left", minutesLeft(s, test, student(s, req)), "questions", ids));
        });
        s.get("v3/" + base + "question", req -> {
            JsonObject test = test(s, req);
            JsonObject q = question(test, req.need("qid"));
            JsonObject data = new JsonObject(); // added, not through obj(), which drops the null of an unanswered question
            data.add("question", questionJson(q, answerOf(s, test, student(s, req), q)));
            return StandInServer.ok(data);
        });
        s.get("v2/" + base + "questions", req -> {
            JsonObject test = test(s, req);
            String sid = student(s, req);
            int perPage = req.param("per_page") == null ? 10 : Integer.parseInt(req.param("per_page"));
            JsonArray page = new JsonArray();
            int left = 0;
            for (JsonElement e : test.getAsJsonArray("questions")) {
                if (answerOf(s, test, sid, e.getAsJsonObject()) != null) continue;
                if (left++ < perPage) page.add(questionJson(e.getAsJsonObject(), null));
            }
            return StandInServer.ok(StandInServer.obj("last_page", left <= perPage, "total_time_left", minutesLeft(s, test, sid), "questions", page));
        });
        s.post("v3/" + base + "single_answer", req -> {
            JsonObject test = test(s, req);
            String sid = student(s, req);
            JsonObject q = question(test, req.need("qid"));
            if ("live".equals(test.get("exam_type").getAsString()) && !q.get("id").equals(activeLiveQuestion(s, test))) {
                throw new StandInServer.Fail(422, "this question is not open now");
            }
            OnlineTestRoutes.record(s, test, sid, q.get("id").getAsInt(), Integer.parseInt(req.need("answer_id")));
            return StandInServer.ok(StandInServer.obj("total_questions",
                    test.getAsJsonArray("questions").size() - OnlineTestRoutes.answered(s, test, sid),
                    "marks", OnlineTestRoutes.marks(s, test, sid)));
        });
        s.post("v1/" + base + "store_left_at", req -> {
            JsonObject test = test(s, req);
            start(s, test, student(s, req)).addProperty("left_at", System.currentTimeMillis());
            return StandInServer.ok(new JsonObject());
        });
        s.get("v2/" + base + "current_active_question", req -> {
            JsonElement active = activeLiveQuestion(s, test(s, req));
            return StandInServer.ok(StandInServer.obj("question_id", active == null ? 0 : active, "is_closed", active == null));
        });
        s.get("v1/" + base + "report", req -> {
            JsonObject test = test(s, req);
            String sid = student(s, req);
            JsonArray res = new JsonArray();
            for (JsonElement e : test.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonElement chosen = answerOf(s, test, sid, q);
                res.add(StandInServer.obj("qid", q.get("id"), "statement", q.get("statement"),
                        "answer", optionText(q, q.get("correct_option_id")), "user_answer", chosen == null ? "" : optionText(q, chosen),
                        "is_correct", q.get("correct_option_id").equals(chosen), "image", q.get("image")));
            }
            return StandInServer.ok(StandInServer.obj("res", res));
        });
    }

    private static JsonObject test(StandInServer s, StandInServer.Req req) {
        JsonObject test = s.find("online_tests", "id", req.param("id"));
        if (test == null) throw new StandInServer.Fail(404, "no test " + req.param("id"));
        return test;
    }

    /** The student's numeric id, as "test_answers" keeps it. */
    private static String student(StandInServer s, StandInServer.Req req) {
        return s.student(req.need("sid")).get("id").getAsString();
    }

    private static JsonObject question(JsonObject test, String qid) {
        for (JsonElement e : test.getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(qid)) return e.getAsJsonObject();
        }
        throw new StandInServer.Fail(404, "no question " + qid + " in this test");
    }

    private static JsonElement optionText(JsonObject q, JsonElement optionId) {
        for (JsonElement o : q.getAsJsonArray("options")) {
            if (o.getAsJsonObject().get("id").equals(optionId)) return o.getAsJsonObject().get("text");
        }
        return null;
    }

    private static JsonObject questionJson(JsonObject q, JsonElement userAnswer) {
        JsonObject json = StandInServer.obj("id", q.get("id"), "statement", q.get("statement"), "image", q.get("image"),
                "options", q.get("options"), "answer_id", q.get("correct_option_id"), "answer_text", optionText(q, q.get("correct_option_id")));
        json.add("user_answer", userAnswer == null ? JsonNull.INSTANCE : userAnswer);
        return json;
    }

    /** The option the student chose for the question, or null. */
    private static JsonElement answerOf(StandInServer s, JsonObject test, String sid, JsonObject q) {
        JsonObject a = OnlineTestRoutes.answer(s, test, sid, q.get("id").getAsString());
        return a == null ? null : a.get("option_id");
    }

    /** The student's start of the test (of a live test: its opening), made on first use. */
    private static JsonObject start(StandInServer s, JsonObject test, String sid) {
        boolean live = "live".equals(test.get("exam_type").getAsString());
        for (JsonElement e : s.list("test_taking")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("test_id").equals(test.get("id")) && (live ? t.has("live_started_at") : t.has("student_id") && t.get("student_id").getAsString().equals(sid))) return t;
        }
        JsonObject t = live ? StandInServer.obj("test_id", test.get("id"), "live_started_at", System.currentTimeMillis())
                : StandInServer.obj("test_id", test.get("id"), "student_id", Integer.parseInt(sid), "started_at", System.currentTimeMillis());
        s.list("test_taking").add(t);
        return t;
    }

    private static long elapsed(StandInServer s, JsonObject test, String sid) {
        JsonObject t = start(s, test, sid);
        return System.currentTimeMillis() - (t.has("live_started_at") ? t.get("live_started_at") : t.get("started_at")).getAsLong();
    }

    /** Whole minutes left of the test's duration since the start, and no later than its end_time. */
    private static int minutesLeft(StandInServer s, JsonObject test, String sid) throws Exception {
        long left = test.get("duration_minutes").getAsLong() * 60000 - elapsed(s, test, sid);
        if (test.has("end_time")) {
            long end = new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.ENGLISH).parse(test.get("end_time").getAsString().replace(" at ", " ")).getTime();
            left = Math.min(left, end - System.currentTimeMillis());
        }
        return (int) Math.max(0, left / 60000);
    }

    /** The id of the live test's open question, or null once all have had their time. */
    private static JsonElement activeLiveQuestion(StandInServer s, JsonObject test) {
        JsonArray questions = test.getAsJsonArray("questions");
        long each = test.get("duration_minutes").getAsLong() * 60000 / questions.size();
        long index = elapsed(s, test, null) / each;
        return index < questions.size() ? questions.get((int) index).getAsJsonObject().get("id") : null;
    }
}
