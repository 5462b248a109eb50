// Part of the stand-in backend (see StandInServer): the endpoints of one area of the app.
// Live resources of a student's class subjects (filtered by subject and date, paged), video attendance
// (a resource may be viewed max_views times), and each student's notes on a lecture.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

class ResourceRoutes {
    static void register(StandInServer s) {
        s.get("v2/parents/children/{sid}/live_resources", req -> {
            JsonObject student = s.student(req.param("sid"));
            JsonArray mine = subjects(s, req.param("sid"));
            String subject = given(req.param("subject_id")), date = given(req.param("date"));
            // the app sends the date as day-month-year without zero padding, e.g. 5-3-2026
            String day = date == null ? null : LocalDate.parse(date, DateTimeFormatter.ofPattern("d-M-yyyy")).toString();
            int perPage = Integer.parseInt(given(req.param("per_page")) == null ? "10" : req.param("per_page"));
            int page = Integer.parseInt(given(req.param("page_num")) == null ? "1" : req.param("page_num"));
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("live_resources")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject subj = null;
                for (JsonElement m : mine) {
                    if (m.getAsJsonObject().get("id").getAsString().equals(r.get("subject_id").getAsString())) subj = m.getAsJsonObject();
                }
                if (subj == null || (subject != null && !subject.equals(r.get("subject_id").getAsString()))
                        || (day != null && !r.get("uploaded_at").getAsString().startsWith(day))) continue;
                int left = r.get("max_views").getAsInt() - views(s, student, r.get("id").getAsString());
                JsonObject out = r.deepCopy();
                out.addProperty("subject_name", subj.get("name").getAsString());
                out.addProperty("views_remaining", Math.max(left, 0));
                out.addProperty("can_open", left > 0);
                found.add(out);
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(page * perPage, found.size()); i++) pageItems.add(found.get(i));
            return StandInServer.ok(StandInServer.obj("resources", pageItems));
        });

        s.post("v1/parents/children/{sid}/video_attendance", req -> {
            JsonObject student = s.student(req.param("sid"));
            JsonObject r = resource(s, req.need("rid"));
            if (views(s, student, req.param("rid")) >= r.get("max_views").getAsInt()) {
                return StandInServer.obj("success", false, "message", "no views remaining");
            }
            s.list("video_attendance").add(StandInServer.obj("student_id", student.get("id").getAsString(),
                    "rid", req.param("rid"), "at", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString()));
            return StandInServer.obj("success", true, "message", "attendance marked");
        });

        s.get("v3/students/lecture_notes", req -> notes(s, s.student(req.need("sid")), resource(s, req.need("rid"))));

        s.post("v3/students/lecture_notes", req -> {
            JsonObject student = s.student(req.need("sid"));
            JsonObject r = resource(s, req.need("rid"));
            JsonArray all = s.list("lecture_notes");
            all.add(StandInServer.obj("id", all.size() + 1, "student_id", student.get("id").getAsString(),
                    "rid", r.get("id").getAsString(), "note", req.need("note"), "time_stamp", req.need("time_stamp"),
                    "created_at", LocalDate.now().toString()));
            return notes(s, student, r);
        });
    }

    /** The subjects of the student's section, as {id, name}. */
    private static JsonArray subjects(StandInServer s, String sid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.filter("subjects", "section_id", s.student(sid).get("section_id").getAsString())) {
            out.add(StandInServer.obj("id", e.getAsJsonObject().get("id").getAsString(), "name", e.getAsJsonObject().get("name").getAsString()));
        }
        return out;
    }

    /** A query value the app filled: the app sends a filter it hasn't chosen as "null". */
    private static String given(String v) {
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    private static JsonObject resource(StandInServer s, String rid) {
        JsonObject r = s.find("live_resources", "id", rid);
        if (r == null) throw new StandInServer.Fail(404, "no resource " + rid);
        return r;
    }

    private static int views(StandInServer s, JsonObject student, String rid) {
        int n = 0;
        for (JsonElement e : s.filter("video_attendance", "rid", rid)) {
            if (e.getAsJsonObject().get("student_id").getAsString().equals(student.get("id").getAsString())) n++;
        }
        return n;
    }

    private static JsonObject notes(StandInServer s, JsonObject student, JsonObject r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.filter("lecture_notes", "rid", r.get("id").getAsString())) {
            if (e.getAsJsonObject().get("student_id").getAsString().equals(student.get("id").getAsString())) out.add(e);
        }
        return StandInServer.ok(StandInServer.obj("notes", out));
    }
}
