// Part of the stand-in backend (see StandInServer): the endpoints of one area of the app.
// Diary entries and circulars (seed key "diary", "kind" telling them apart), the notice board ("notice_board")
// and the students' notifications ("notifications"). A "date" query, as the app's picker writes it (d-M-yyyy),
// keeps only that day's items.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

class DiaryRoutes {
    static void register(StandInServer s) {
        s.get("v2/parents/children/{sid}/announcements", req -> {
            JsonObject student = s.student(req.param("sid"));
            String section = student.get("section_id").getAsString();
            String branch = s.find("sections", "id", section).get("branch_id").getAsString();
            LocalDate day = day(req.param("date"));
            JsonArray announcements = new JsonArray(), circulars = new JsonArray();
            for (JsonElement e : s.list("diary")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("kind").getAsString().equals("circular")) {
                    if (o.get("branch_id").getAsString().equals(branch) && on(o, "time", day)) circulars.add(o);
                } else if (o.get("section_id").getAsString().equals(section) && on(o, "uploaded_at", day)) {
                    announcements.add(o);
                }
            }
            return StandInServer.ok(StandInServer.obj("announcements", announcements, "circulars", circulars));
        });
        s.get("v1/parents/children/{sid}/notice_board", req -> {
            String section = s.student(req.param("sid")).get("section_id").getAsString();
            String branch = s.find("sections", "id", section).get("branch_id").getAsString();
            LocalDate day = day(req.param("date"));
            JsonArray notices = new JsonArray();
            for (JsonElement e : s.filter("notice_board", "branch_id", branch)) {
                if (on(e.getAsJsonObject(), "uploaded_at", day)) notices.add(e);
            }
            return StandInServer.ok(StandInServer.obj("announcements", notices));
        });
        s.get("v1/students/notifications", req -> {
            String id = s.student(req.need("sid")).get("id").getAsString();
            return StandInServer.ok(StandInServer.obj("notifs", s.filter("notifications", "student_id", id)));
        });
    }

    /** The day asked for, or null for all days. */
    private static LocalDate day(String date) {
        if (date == null || date.isEmpty()) return null;
        try {
            return LocalDate.parse(date, DateTimeFormatter.ofPattern("d-M-yyyy"));
        } catch (DateTimeParseException e) {
            throw new StandInServer.Fail(422, "date must be d-M-yyyy");
        }
    }

    /** Whether the item's timestamp ("yyyy-MM-dd ...") falls on the day; any day when null. */
    private static boolean on(JsonObject item, String field, LocalDate day) {
        return day == null || LocalDate.parse(item.get(field).getAsString().substring(0, 10)).equals(day);
    }
}
