/*
 * A named message with two int arguments and an optional object payload, which toString writes out
 * as a brace-wrapped list of its fields.
 */
package com.lanvotec.notification;

public class Notification {
    public String name;
    public int firstArg;
    public int secondArg;
    public Object payload;

    public Notification(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("{name=");
        buf.append(name);
        buf.append(",arg1=");
        buf.append(firstArg);
        buf.append(",arg2=");
        buf.append(secondArg);
        // The obj field is left out entirely when no payload is set.
        if (payload != null) {
            buf.append(",obj=");
            buf.append(payload.toString());
        }
        buf.append("}");
        return buf.toString();
    }
}
