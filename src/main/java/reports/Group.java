/*
 * Message holding a name and a list of members, with a shared empty instance registered at class
 * load. Its dynamicMethod uses a switch and keeps no initialized byte. Method 1 answers the
 * constant 1, methods 3 to 6 give the layout, a new Group, a GroupBuilder and the shared instance,
 * and method 2 or any unknown code returns null with no side effect.
 */
package reports;

import app.message.GroupBuilder;
import app.message.MessageLayout;
import app.message.ProtoArrayList;
import app.message.ProtoList;
import app.message.ProtoMessage;
import app.message.ProtoMessageView;

public final class Group extends ProtoMessage implements ProtoMessageView {
    private static final Group DEFAULT_INSTANCE;
    private int bitFlags;
    private String name;
    private ProtoList members;

    public Group() {
        this.name = "";
        // New groups point at the shared empty list instead of allocating one each.
        this.members = ProtoArrayList.EMPTY_LIST;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        Object result;
        switch (method - 1) {
            case 0:
                byte b = 1;

                result = b;
                break;
            case 2:
                Object[] fields = {"", "", "", GroupMember.class};
                result = new MessageLayout(DEFAULT_INSTANCE, "", fields);
                break;
            case 3:
                result = new Group();
                break;
            case 4:
                result = new GroupBuilder(null);
                break;
            case 5:
                result = DEFAULT_INSTANCE;
                break;
            case 1:
            default:
                result = null;
                break;
        }

        return result;
    }

    static {
        Group group;
        group = new Group();
        DEFAULT_INSTANCE = group;
        ProtoMessage.registerDefaultInstance(Group.class, group);
    }

    public static Group getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
