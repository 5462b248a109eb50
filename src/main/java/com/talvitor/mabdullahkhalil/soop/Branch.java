package com.talvitor.mabdullahkhalil.soop;

/** A school branch offered in the sign-up form, with the admin it belongs to. */
class Branch {
    private final int id;
    private final String name;
    private final int adminId;

    Branch(int id, String name, int adminId) {
        this.id = id;
        this.name = name;
        this.adminId = adminId;
    }

    int getId() { return id; }

    String getName() { return name; }

    int getAdminId() { return adminId; }
}
