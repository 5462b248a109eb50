// Part of the stand-in backend (see StandInServer): branches, classes, sign-ups and the logged-in students.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

class AccountRoutes {
    private static final Random RANDOM = new Random();

    static void register(StandInServer s) {
        s.get("v1/students/stars/branches", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("branches")) {
                JsonObject b = e.getAsJsonObject();
                out.add(StandInServer.obj("id", b.get("id"), "name", b.get("name"), "admin_id", b.get("admin_id")));
            }
            return StandInServer.ok(out);
        });

        // ?id= a branch's classes; ?is_zero_test=true the classes open for the zero test
        s.get("v1/sections", req -> {
            boolean zero = "true".equals(req.param("is_zero_test"));
            String branch = req.param("id");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("sections")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("is_zero_test").getAsBoolean() != zero) continue;
                if (!zero && !c.get("branch_id").getAsString().equals(branch)) continue;
                out.add(StandInServer.obj("id", c.get("id"), "name", c.get("name")));
            }
            return StandInServer.ok(out);
        });

        s.post("v1/students/stars/sign_ups", req -> {
            String name = req.need("name"), fatherName = req.need("father_name");
            req.need("phone");
            JsonObject section = s.find("sections", "id", req.need("classroom_id"));
            if (section == null) throw new StandInServer.Fail(422, "no such class");
            boolean zero = "true".equals(req.param("is_zero_test"));
            if (zero) req.need("cnic");
            String branchId = zero ? section.get("branch_id").getAsString() : req.need("campus_id");
            JsonObject branch = s.find("branches", "id", branchId);
            if (branch == null) throw new StandInServer.Fail(422, "no such branch");
            int id = 1001 + s.list("students").size();
            while (s.find("students", "id", String.valueOf(id)) != null) id++;
            JsonObject student = StandInServer.obj("id", id, "sid", "S" + id,
                    "password", String.valueOf(100000 + RANDOM.nextInt(900000)), "name", name,
                    "father_name", fatherName, "section_id", section.get("id"), "grade", section.get("name"),
                    "parent_id", id, "profile_picture", "");
            s.list("students").add(student);
            JsonObject signUp = StandInServer.obj("student_id", id, "phone", req.param("phone"),
                    "is_zero_test", zero, "branch_id", branch.get("id"));
            if (zero) {
                signUp.addProperty("cnic", req.param("cnic"));
                signUp.addProperty("city", req.param("city"));
            }
            s.list("sign_ups").add(signUp);
            return StandInServer.ok(
                    StandInServer.obj("student", student, "branch_contact", branch.get("contact")));
        });

        // The students of a login: the student with that sid, with the other children of its parent.
        s.get("v1/students", req -> {
            JsonObject me = s.student(req.need("sid"));
            return StandInServer.ok(
                    s.filter("students", "parent_id", me.get("parent_id").getAsString()));
        });
    }
}
