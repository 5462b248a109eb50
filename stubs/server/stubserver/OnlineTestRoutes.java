// Part of the stand-in backend (see StandInServer): the endpoints of one area of the app.
// Online tests: the student's test lists and the upload of answers kept offline.
//
// Seed "online_tests" (shared with the test-taking and results routes), one object per test:
//   id, name, section_id (the students who see it), subject_id, subject (name), topic_name,
//   attempt_type "normal" | "entry_test_style" | "live" (how it is taken), exam_type "normal" | "live" | "practice",
//   status "active" | "upcoming" | "passed", start_time/end_time "dd-MMM-yy at HH:mm",
//   duration_minutes, show_result, questions: [{id, number, statement, image, options: [{id, text}],
//   correct_option_id}]. Each question is worth one mark; grand_total = number of questions.
// Seed "test_answers", one object per answered question (a new answer replaces the old one):
//   {test_id, student_id (the student's numeric id), question_id, option_id}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class OnlineTestRoutes {
    static void register(StandInServer s) {
        // v2: paged, by status (test_type) and exam_type; v1: all, by subject_id and exam_type.
        // Without exam_type, practice tests are left out (they have their own screen).
        s.get("v2/students/online_tests", req -> {
            List<JsonObject> tests = tests(s, req);
            int per = Integer.parseInt(orElse(req.param("per_page"), "10"));
            int page = Math.max(1, Integer.parseInt(orElse(req.param("page_num"), "1")));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * per; i < Math.min(tests.size(), page * per); i++) out.add(tests.get(i));
            return StandInServer.ok(StandInServer.obj("tests", out, "has_more_pages", page * per < tests.size(),
                    "total", tests.size()));
        });
        s.get("v1/students/online_tests", req -> {
            JsonArray out = new JsonArray();
            tests(s, req).forEach(out::add);
            return StandInServer.ok(StandInServer.obj("tests", out));
        });
        // Body: {"sid": ..., "answer_obj": [{"aid": option id, "qid": question id}, ...]}. The app sends the
        // answers kept on the device under the last test opened, so each is recorded under the test of the
        // student's section that holds its question; an unknown question or option is refused.
        s.post("v1/students/online_tests/{id}/all_answers", req -> {
            JsonObject student = s.student(req.need("sid"));
            if (req.json == null || !req.json.has("answer_obj")) throw new StandInServer.Fail(422, "answer_obj is required");
            JsonArray answers = req.json.getAsJsonArray("answer_obj");
            for (JsonElement e : answers) {
                int qid = e.getAsJsonObject().get("qid").getAsInt(), aid = e.getAsJsonObject().get("aid").getAsInt();
                record(s, testOf(s, student, qid, aid), student.get("id").getAsString(), qid, aid);
            }
            return StandInServer.ok(StandInServer.obj("saved", answers.size()));
        });
    }

    private static String orElse(String v, String dflt) {
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** The student's tests (their section's) matching test_type, exam_type and subject_id, as list rows. */
    private static List<JsonObject> tests(StandInServer s, StandInServer.Req req) {
        JsonObject student = s.student(req.need("sid"));
        String status = req.param("test_type"), exam = req.param("exam_type"), subject = req.param("subject_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.filter("online_tests", "section_id", student.get("section_id").getAsString())) {
            JsonObject t = e.getAsJsonObject();
            if (status != null && !t.get("status").getAsString().equals(status)) continue;
            if (subject != null && !t.get("subject_id").getAsString().equals(subject)) continue;
            String kind = t.get("exam_type").getAsString();
            if (exam != null ? !kind.equals(exam) : kind.equals("practice")) continue;
            out.add(row(s, t, student));
        }
        return out;
    }

    /** The test of the student's section whose question qid has option aid, else 422. */
    private static JsonObject testOf(StandInServer s, JsonObject student, int qid, int aid) {
        for (JsonElement t : s.filter("online_tests", "section_id", student.get("section_id").getAsString()))
            if (option(t.getAsJsonObject(), qid, aid) != null) return t.getAsJsonObject();
        throw new StandInServer.Fail(422, "no option " + aid + " in question " + qid);
    }

    static JsonObject option(JsonObject test, int qid, int aid) {
        for (JsonElement q : test.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("id").getAsInt() != qid) continue;
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options"))
                if (o.getAsJsonObject().get("id").getAsInt() == aid) return o.getAsJsonObject();
        }
        return null;
    }

    /** The student's recorded answer to a question of the test, or null. */
    static JsonObject answer(StandInServer s, JsonObject test, String studentId, String questionId) {
        for (JsonElement e : s.filter("test_answers", "test_id", test.get("id").getAsString())) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("student_id").getAsString().equals(studentId) && a.get("question_id").getAsString().equals(questionId)) return a;
        }
        return null;
    }

    /** Keeps the student's choice, replacing an earlier one for the question; the option must be the question's. */
    static void record(StandInServer s, JsonObject test, String studentId, int qid, int aid) {
        if (option(test, qid, aid) == null) throw new StandInServer.Fail(422, "no option " + aid + " in question " + qid);
        JsonObject old = answer(s, test, studentId, String.valueOf(qid));
        if (old != null) s.list("test_answers").remove(old);
        s.list("test_answers").add(StandInServer.obj("test_id", test.get("id").getAsInt(), "student_id",
                Integer.parseInt(studentId), "question_id", qid, "option_id", aid));
    }

    /** How many questions of the test the student has answered. */
    static int answered(StandInServer s, JsonObject test, String studentId) {
        int n = 0;
        for (JsonElement q : test.getAsJsonArray("questions")) {
            if (answer(s, test, studentId, q.getAsJsonObject().get("id").getAsString()) != null) n++;
        }
        return n;
    }

    /** The student's marks: one per question answered with its correct option. */
    static int marks(StandInServer s, JsonObject test, String studentId) {
        int n = 0;
        for (JsonElement e : test.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject(), a = answer(s, test, studentId, q.get("id").getAsString());
            if (a != null && a.get("option_id").equals(q.get("correct_option_id"))) n++;
        }
        return n;
    }

    /** A test as the lists show it: grand_total questions, total_questions still unanswered, marks = right answers. */
    static JsonObject row(StandInServer s, JsonObject t, JsonObject student) {
        String id = student.get("id").getAsString();
        int answered = answered(s, t, id), right = marks(s, t, id);
        JsonArray questions = t.getAsJsonArray("questions");
        String status = t.get("status").getAsString();
        JsonObject row = StandInServer.obj("id", t.get("id"), "name", t.get("name"), "subject", t.get("subject"),
                "topic_name", t.get("topic_name"), "attempt_type", t.get("attempt_type"), "exam_type", t.get("exam_type"),
                "status", status, "grand_total", questions.size(), "total_questions", questions.size() - answered,
                "attempted", answered > 0, "marks", right,
                "can_solve", status.equals("active") && answered < questions.size(),
                "show_result", t.get("show_result").getAsBoolean() && answered > 0);
        if (t.has("start_time")) {
            row.add("start_time", t.get("start_time"));
            row.add("end_time", t.get("end_time"));
        }
        return row;
    }
}
