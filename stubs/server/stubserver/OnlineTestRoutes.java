// Part of the stand-in backend (see StandInServer): the endpoints of one area of the app.
// Online tests: the student's test lists and the upload of answers kept offline.
//
// Seed "online_tests" (shared with the test-taking and results routes), one object per test:
//   id, name, section_id (the students who see it), subject_id, subject (name), topic_name,
//   attempt_type "normal" | "entry_test_style" (how it is taken), exam_type "normal" | "live" | "practice",
//   status "active" | "upcoming" | "passed", start_time/end_time "dd-MMM-yy HH:mm" (absent for practice),
//   duration_minutes, show_result, questions: [{id, number, statement, image, options: [{id, text}],
//   correct_option_id}]. Each question is worth one mark; grand_total = number of questions.
// Seed "test_answers", one object per answered question (a new answer replaces the old one):
//   {test_id, student_id (the student's numeric id), question_id, option_id}.
package stubserver;

class OnlineTestRoutes {
    static void register(StandInServer s) {
    }
}
