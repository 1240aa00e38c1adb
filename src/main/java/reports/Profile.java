/*
 * Message for a profile: nickname, email and label strings, an Owner sub-message, and four lists
 * (notes, alerts, tags and links). A shared empty instance is registered with ProtoMessage at
 * class load. dynamicMethod dispatches runtime codes to the initialized byte, the layout, a new
 * Profile, a ProfileBuilder or the shared instance, and otherwise stores the initialized state.
 * getOwner falls back to Owner's default when unset. The list getters hand back the stored list
 * objects themselves.
 */
package reports;

import java.util.List;

import app.message.Header;
import app.message.MessageLayout;
import app.message.Owner;
import app.message.ProfileBuilder;
import app.message.ProfileItem;
import app.message.ProtoArrayList;
import app.message.ProtoList;
import app.message.ProtoMessage;
import app.message.ProtoMessageView;

public final class Profile extends ProtoMessage implements ProtoMessageView {
    private static final Profile DEFAULT_INSTANCE;
    private int bitFlags;
    private ProtoList notes;
    private String nickname;
    private String email;
    private ProtoList tags;
    private ProtoList alerts;
    private ProtoList links;
    private byte initialized;
    private Owner owner;
    private String label;

    public Profile() {
        // 2 differs from the 0 and 1 written by dynamicMethod's setter branch.
        this.initialized = 2;
        this.nickname = "";
        this.email = "";
        // The chain leaves tags, alerts, links and notes all referring to the one
        // ProtoArrayList.EMPTY_LIST, so new profiles share it instead of allocating four lists.
        this.tags = ProtoArrayList.EMPTY_LIST;
        this.alerts = this.tags;
        this.links = this.alerts;
        this.notes = this.links;
        this.label = "";
    }

    public static Profile emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Profile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index == 4) {
                        return new ProfileBuilder(null);
                    } else if (index != 5) {
                        // A null argument stores 0 and any other argument stores 1.
                        this.initialized = arg == null ? (byte) 0 : (byte) 1;
                        return null;
                    } else {
                        return DEFAULT_INSTANCE;
                    }
                } else {
                    return new Profile();
                }
            } else {
                // The layout refers to the Header, Schedule and ProfileItem message classes.
                Object[] fields = {"", "", "", "", "", Header.class, "", Schedule.class, "", "", ProfileItem.class,
                        ""};
                return new MessageLayout(DEFAULT_INSTANCE, "", fields);
            }
        } else {
            return this.initialized;
        }
    }

    static {
        Profile profile;
        profile = new Profile();
        DEFAULT_INSTANCE = profile;
        ProtoMessage.registerDefaultInstance(Profile.class, profile);
    }

    public final Owner getOwner() {
        Owner instance;
        instance = this.owner;
        // A null owner means none was set, so the shared Owner default is returned instead.
        if (instance == null) {
            instance = Owner.getDefaultInstance();
        }

        return instance;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getEmail() {
        return this.email;
    }

    /**
     * Returns the field as stored, with no wrapping. On a new Profile this is the shared empty
     * list that the other three list getters also return.
     */
    public final List getNotesList() {
        return this.notes;
    }

    public final List getAlertsList() {
        return this.alerts;
    }

    public final List getTagsList() {
        return this.tags;
    }

    public final List getLinksList() {
        return this.links;
    }
}
