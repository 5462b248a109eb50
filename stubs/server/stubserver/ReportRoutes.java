// Part of the stand-in backend (see StandInServer): the endpoints of one area of the app.
// Results and reports: a test's leaderboard, the child's class subjects and the subject reports,
// computed from the seed and the answers recorded in "test_answers". (A test's answer report is
// TestTakingRoutes'; the practice tests of a subject come from OnlineTestRoutes' v1 list.)
//
// Seed "reports", one object per offline (paper) test mark:
//   {student_id (the student's numeric id), subject_id, name, date "yyyy-MM-dd", obtained_marks, total_marks}.
// Online marks are the student's attempted online tests of the subject: one mark per correct answer,
// out of the number of questions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ReportRoutes {
    static void register(StandInServer s) {
        // the leaderboard of one test: every student with recorded answers, best marks first
        s.get("v1/students/online_tests/{id}/result", req -> {
            JsonObject test = test(s, req.param("id"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("students")) {
                JsonObject st = e.getAsJsonObject();
                String id = st.get("id").getAsString();
                if (OnlineTestRoutes.answered(s, test, id) == 0) continue;
                rows.add(StandInServer.obj("name", st.get("name").getAsString(), "roll", st.get("sid").getAsString(),
                        "marks", OnlineTestRoutes.marks(s, test, id)));
            }
            rows.sort((a, b) -> b.get("marks").getAsInt() - a.get("marks").getAsInt());
            JsonArray result = new JsonArray();
            rows.forEach(result::add);
            return StandInServer.ok(StandInServer.obj("result", result));
        });

        // the subjects of the child's class
        s.get("v1/parents/children/{id}/class_subjects", req -> {
            JsonObject st = s.student(req.param("id"));
            JsonArray subjects = new JsonArray();
            for (JsonElement e : s.filter("subjects", "section_id", st.get("section_id").getAsString())) {
                JsonObject sub = e.getAsJsonObject();
                subjects.add(StandInServer.obj("id", sub.get("id").getAsInt(), "name", sub.get("name").getAsString()));
            }
            return StandInServer.ok(StandInServer.obj("subjects", subjects));
        });

        // one summary per subject of the student's class: all marks of the subject together
        s.get("v1/students/reports/subject_reports", req -> {
            JsonObject st = s.student(req.need("sid"));
            JsonArray data = new JsonArray();
            for (JsonElement e : s.filter("subjects", "section_id", st.get("section_id").getAsString())) {
                JsonObject sub = e.getAsJsonObject();
                double obtained = 0, total = 0;
                for (JsonArray marks : new JsonArray[]{offline(s, st, sub), online(s, st, sub)}) {
                    for (JsonElement m : marks) {
                        obtained += m.getAsJsonObject().get("obtained_marks").getAsDouble();
                        total += m.getAsJsonObject().get("total_marks").getAsDouble();
                    }
                }
                data.add(StandInServer.obj("id", sub.get("id").getAsInt(), "subject_name", sub.get("name").getAsString(),
                        "obtained_marks", obtained, "total_marks", (int) total, "percent", percent(obtained, total)));
            }
            return StandInServer.ok(data);
        });

        // one subject's marks: offline, online, and all of them in order for the graph
        s.get("v1/students/reports/subject_reports/marks", req -> {
            JsonObject st = s.student(req.need("sid"));
            JsonObject sub = s.find("subjects", "id", req.need("subject_id"));
            if (sub == null || !sub.get("section_id").equals(st.get("section_id"))) throw new StandInServer.Fail(404, "no such subject");
            JsonArray offline = offline(s, st, sub), online = online(s, st, sub), graph = new JsonArray();
            graph.addAll(offline);
            graph.addAll(online);
            return StandInServer.ok(StandInServer.obj("offline_marks", offline, "online_marks", online, "graphical_data", graph));
        });
    }

    static JsonObject test(StandInServer s, String id) {
        JsonObject test = s.find("online_tests", "id", id);
        if (test == null) throw new StandInServer.Fail(404, "no test " + id);
        return test;
    }

    static double percent(double obtained, double total) {
        return total == 0 ? 0 : Math.round(obtained * 1000 / total) / 10.0;
    }

    static JsonObject mark(String name, Object date, double obtained, double total) {
        return StandInServer.obj("name", name, "date", date, "obtained_marks", obtained, "total_marks", (int) total,
                "percent", percent(obtained, total));
    }

    /** The student's seeded paper test marks of a subject. */
    static JsonArray offline(StandInServer s, JsonObject student, JsonObject subject) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.filter("reports", "student_id", student.get("id").getAsString())) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("subject_id").equals(subject.get("id"))) continue;
            out.add(mark(r.get("name").getAsString(), r.get("date").getAsString(), r.get("obtained_marks").getAsDouble(), r.get("total_marks").getAsDouble()));
        }
        return out;
    }

    /** The student's attempted online tests of a subject, marked from the recorded answers. */
    static JsonArray online(StandInServer s, JsonObject student, JsonObject subject) {
        JsonArray out = new JsonArray();
        String id = student.get("id").getAsString();
        for (JsonElement e : s.filter("online_tests", "subject_id", subject.get("id").getAsString())) {
            JsonObject t = e.getAsJsonObject();
            if (OnlineTestRoutes.answered(s, t, id) == 0) continue;
            out.add(mark(t.get("name").getAsString(), t.has("start_time") ? t.get("start_time").getAsString() : "",
                    OnlineTestRoutes.marks(s, t, id), t.getAsJsonArray("questions").size()));
        }
        return out;
    }
}
