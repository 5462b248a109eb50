// Part of the stand-in backend (see StandInServer): the endpoints of one area of the app: exam results,
// events and their submissions, event images, incidents and online assignments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

class EventRoutes {
    static void register(StandInServer s) {
        // Without eid: the student's exams. With eid: that exam's result, computed from the seeded marks.
        s.get("v1/students/exams", req -> {
            String studentId = s.student(req.need("sid")).get("id").getAsString();
            if (req.param("eid") == null) {
                JsonArray exams = new JsonArray();
                for (JsonElement e : s.filter("exams", "student_id", studentId)) {
                    JsonObject x = e.getAsJsonObject();
                    exams.add(StandInServer.obj("id", x.get("id"), "name", x.get("name"), "date", x.get("date"),
                            "result_pdf", x.has("result_pdf") ? x.get("result_pdf") : ""));
                }
                return ok("exams", exams);
            }
            JsonObject exam = null;
            for (JsonElement e : s.filter("exams", "student_id", studentId)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.param("eid"))) exam = e.getAsJsonObject();
            }
            if (exam == null) throw new StandInServer.Fail(404, "no exam " + req.param("eid"));
            int total = 0, obtained = 0;
            JsonArray subjects = new JsonArray();
            for (JsonElement e : exam.getAsJsonArray("marks")) {
                JsonObject m = e.getAsJsonObject();
                int of = m.get("total").getAsInt(), got = m.get("obtained").getAsInt();
                boolean absent = m.has("absent") && m.get("absent").getAsBoolean();
                total += of;
                obtained += got;
                double percent = ReportRoutes.percent(got, of);
                JsonObject subject = s.find("subjects", "id", m.get("subject_id").getAsString());
                subjects.add(StandInServer.obj("name", subject.get("name").getAsString(), "grade", grade(percent),
                        "marks", got + "/" + of, "absent", absent, "percentage", percent));
            }
            double percent = ReportRoutes.percent(obtained, total);
            // "subejcts" is the key the app reads.
            return StandInServer.ok(StandInServer.obj("grade", grade(percent), "total_marks", total,
                    "obtained_marks", obtained, "percentage", percent, "subejcts", subjects));
        });

        s.get("v1/events", req -> {
            JsonObject student = s.student(req.need("sid"));
            JsonArray events = new JsonArray();
            for (JsonElement e : s.filter("events", "section_id", student.get("section_id").getAsString())) {
                JsonObject ev = e.getAsJsonObject();
                long daysLeft = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(ev.get("date").getAsString()));
                events.add(StandInServer.obj("id", ev.get("id"), "title", ev.get("title"), "date", ev.get("date"),
                        "days_left", daysLeft, "can_solve", daysLeft >= 0,
                        "submitted", submission(s, ev, student).size() > 0));
            }
            return ok("events", events);
        });

        s.get("v1/events/submissions/{id}", req -> {
            JsonObject student = s.student(req.need("sid"));
            JsonObject ev = event(s, req.need("id"), student);
            JsonObject winner = ev.get("winner_id").isJsonNull() ? null : s.student(ev.get("winner_id").getAsString());
            return ok("event", StandInServer.obj("id", ev.get("id"), "title", ev.get("title"), "description", ev.get("description"),
                    "date", ev.get("date"),
                    "winner", winner == null ? "N/A" : winner.get("name").getAsString(),
                    "winner_father", winner == null ? "N/A" : winner.get("father_name").getAsString(),
                    "winner_roll_number", winner == null ? "N/A" : winner.get("sid").getAsString(),
                    "can_solve", isOpen(ev), "submission", submission(s, ev, student)));
        });

        s.post("v1/events/submissions", req -> {
            JsonObject student = s.student(req.need("sid"));
            JsonObject ev = event(s, req.need("id"), student);
            if (!isOpen(ev)) throw new StandInServer.Fail(422, "the event is over");
            if (req.files.isEmpty()) throw new StandInServer.Fail(422, "no files");
            JsonArray urls = submission(s, ev, student);
            if (urls.size() == 0) {
                JsonObject record = StandInServer.obj("event_id", ev.get("id"), "student_id", student.get("id"));
                record.add("urls", urls);
                s.list("event_submissions").add(record);
            }
            for (StandInServer.Part p : req.files) urls.add(s.keepUpload(p));
            return ok("submission", urls);
        });

        s.get("v1/parents/children/{id}/event_images", req -> {
            JsonArray images = new JsonArray();
            for (JsonElement e : s.filter("event_images", "child_id", req.need("id"))) {
                JsonObject im = e.getAsJsonObject();
                images.add(StandInServer.obj("url", im.get("url"), "name", im.get("name")));
            }
            return ok("images", images);
        });

        s.get("v1/parents/incidents", req -> ok("incidents", s.filter("incidents", "child_id", req.need("id"))));

        s.get("v1/students/online_assignments", req -> {
            JsonObject student = s.student(req.need("sid"));
            String studentId = student.get("id").getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.filter("assignments", "section_id", student.get("section_id").getAsString())) {
                JsonObject a = e.getAsJsonObject();
                JsonArray urls = assignmentSubmission(s, a, studentId);
                boolean open = !LocalDateTime.now().isAfter(LocalDateTime.parse(a.get("end_time").getAsString(), TIME));
                JsonObject graded = a.getAsJsonObject("obtained_marks");
                out.add(StandInServer.obj("id", a.get("id"), "subject", s.find("subjects", "id", a.get("subject_id").getAsString()).get("name"),
                        "name", a.get("name"), "marks", a.get("marks"),
                        "obtained_marks", graded != null && graded.has(studentId) ? graded.get(studentId).getAsString() : "-",
                        "start_time", a.get("start_time"), "end_time", a.get("end_time"),
                        "attempted", urls.size() > 0, "status", urls.size() > 0 ? "Submitted" : open ? "Pending" : "Closed",
                        "can_solve", open, "url", a.get("url"), "file_type", a.get("file_type"), "submissions", urls));
            }
            return ok("assignments", out);
        });

        s.post("v1/students/online_assignments/submit", req -> {
            JsonObject student = s.student(req.need("sid"));
            String studentId = student.get("id").getAsString();
            JsonObject a = s.find("assignments", "id", req.need("id"));
            if (a == null || !a.get("section_id").getAsString().equals(student.get("section_id").getAsString())) {
                throw new StandInServer.Fail(404, "no assignment " + req.param("id"));
            }
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(a.get("end_time").getAsString(), TIME))) {
                throw new StandInServer.Fail(422, "the assignment is closed");
            }
            if (req.files.isEmpty()) throw new StandInServer.Fail(422, "no files");
            JsonArray urls = assignmentSubmission(s, a, studentId);
            if (urls.size() == 0) {
                JsonObject record = StandInServer.obj("assignment_id", a.get("id"), "student_id", student.get("id"));
                record.add("urls", urls);
                s.list("assignment_submissions").add(record);
            }
            for (StandInServer.Part p : req.files) urls.add(s.keepUpload(p));
            return ok("submission", urls);
        });
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static JsonObject ok(String key, Object value) {
        return StandInServer.ok(StandInServer.obj(key, value));
    }

    private static String grade(double percent) {
        return percent >= 90 ? "A+" : percent >= 80 ? "A" : percent >= 70 ? "B" : percent >= 60 ? "C" : percent >= 50 ? "D" : "F";
    }

    /** The event, if it is one of the student's class. */
    private static JsonObject event(StandInServer s, String id, JsonObject student) {
        JsonObject ev = s.find("events", "id", id);
        if (ev == null || !ev.get("section_id").getAsString().equals(student.get("section_id").getAsString())) {
            throw new StandInServer.Fail(404, "no event " + id);
        }
        return ev;
    }

    private static boolean isOpen(JsonObject ev) {
        return !LocalDate.now().isAfter(LocalDate.parse(ev.get("date").getAsString()));
    }

    /** The URLs the student has submitted to the event (the stored array itself), or a new empty one. */
    private static JsonArray submission(StandInServer s, JsonObject ev, JsonObject student) {
        for (JsonElement e : s.filter("event_submissions", "event_id", ev.get("id").getAsString())) {
            JsonObject sub = e.getAsJsonObject();
            if (sub.get("student_id").equals(student.get("id"))) return sub.getAsJsonArray("urls");
        }
        return new JsonArray();
    }

    private static JsonArray assignmentSubmission(StandInServer s, JsonObject a, String studentId) {
        for (JsonElement e : s.filter("assignment_submissions", "assignment_id", a.get("id").getAsString())) {
            JsonObject sub = e.getAsJsonObject();
            if (sub.get("student_id").getAsString().equals(studentId)) return sub.getAsJsonArray("urls");
        }
        return new JsonArray();
    }
}
