/*
 * Large message combining scalars (level, rate, ratio and enabled), strings, byte blocks, lists of
 * ranges, tags and codes, and many sub-messages such as Header, NameSet, Profile, Schedule and
 * Record. A shared empty instance is registered at class load, and dynamicMethod serves the
 * runtime's codes as in the sibling messages. The has* methods read presence bits from bitFlags.
 * Each sub-message getter replaces a null field with that type's default or empty instance.
 * getLevel and getRate pass the raw ints through the PaymentHelper and PayloadCrypto mappings.
 * setRange copies an unmodifiable ranges list before writing to it.
 */
package reports;

import crypto.PayloadCrypto;
import payment.PaymentHelper;

import java.util.List;

import app.message.ByteBlock;
import app.message.Header;
import app.message.IntegerArrayList;
import app.message.IntegerList;
import app.message.MessageLayout;
import app.message.ProtoArrayList;
import app.message.ProtoList;
import app.message.ProtoMessage;
import app.message.ProtoMessageView;

public final class Settings extends ProtoMessage implements ProtoMessageView {
    private static final Settings DEFAULT_INSTANCE;
    private String tag;
    private int bitFlags;
    private ByteBlock nameBytes;
    private NamePair pairOne;
    private boolean enabled;
    private Holder holder;
    private double ratio;
    private ByteBlock extraBytes;
    private Group group;
    private NameSet names;
    private GeoPoint vector;
    private Profile profile;
    private LabelPair labels;
    private Schedule schedule;
    private IntegerList codes;
    private int level;
    private ProtoList tags;
    private Record record;
    private int rate;
    private Header header;
    private String name;
    private ProtoList ranges;
    private byte initialized;

    public Settings() {
        this.initialized = 2;
        this.nameBytes = ByteBlock.EMPTY;
        this.name = "";
        this.ranges = ProtoArrayList.EMPTY_LIST;
        this.codes = IntegerArrayList.EMPTY_LIST;
        this.tag = "";
        // tags starts on the same shared empty list as ranges. setRange later replaces only
        // ranges, so tags keeps the original list.
        this.tags = this.ranges;
        // enabled defaults to true, while every other boolean in these messages starts false.
        this.enabled = true;
        this.extraBytes = this.nameBytes;
    }

    public static void setRange(Settings settings, int index, Range value) {
        ProtoList list = settings.ranges;
        // A shared or frozen list cannot be written to, so a private copy is made first. The
        // copy's capacity is 10 for an empty list and double the size otherwise; a size of 3 gives
        // 6.
        boolean mutable = list.isModifiable();
        if (!mutable) {
            int size = list.size();
            int capacity;
            if (size == 0) {
                capacity = 10;
            } else {
                capacity = size + size;
            }

            settings.ranges = list.mutableCopyWithCapacity(capacity);
        }

        // As with List.set, index must name an existing element. Capacity only reserves room, so
        // setting index 0 on a freshly copied empty list does not add an element.
        settings.ranges.set(index, value);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg) {
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index == 4) {
                        // The null provider goes to the SettingsBuilder constructor that ignores
                        // it, which seeds the builder from the default instance just like the
                        // no-argument one.
                        SettingsBuilder builder = new SettingsBuilder(null);
                        return builder;
                    } else if (index != 5) {
                        this.initialized = arg == null ? (byte) 0 : (byte) 1;
                        return null;
                    } else {
                        return DEFAULT_INSTANCE;
                    }
                } else {
                    return new Settings();
                }
            } else {
                // The layout includes LevelVerifier and RateVerifier, which apply the same
                // mappings as getLevel and getRate, and refers to the Range class twice.
                Object[] fields = {"", "", LevelVerifier.INSTANCE, "", "", "", RateVerifier.INSTANCE, "", "", "", "", "", "",
                        "", Range.class, "", "", Range.class, "", "", "", "", "", "", "", ""};
                return new MessageLayout(DEFAULT_INSTANCE, "", fields);
            }
        } else {
            return this.initialized;
        }
    }

    static {
        Settings settings;
        settings = new Settings();
        DEFAULT_INSTANCE = settings;
        ProtoMessage.registerDefaultInstance(Settings.class, settings);
    }

    public static Settings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ByteBlock getNameBytes() {
        return this.nameBytes;
    }

    public final String getName() {
        return this.name;
    }

    public final List getRangesList() {
        return this.ranges;
    }

    /**
     * Each has* method tests one bit of bitFlags: audit 2048, verbose 16, debug 4096, safe 32,
     * strict 1024, quiet 64, fast 128, retry 512 and cache 256. For example, flags 48 (32 plus 16)
     * make hasVerbose and hasSafe true and the rest false.
     */
    public final boolean hasAudit() {
        boolean z;
        int bits = this.bitFlags;
        if ((bits & 2048) != 0) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    public final boolean hasVerbose() {
        boolean z;
        int bits = this.bitFlags;
        if ((bits & 16) != 0) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    public final boolean hasDebug() {
        boolean z;
        int bits = this.bitFlags;
        if ((bits & 4096) != 0) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    public final boolean hasSafe() {
        boolean z;
        int bits = this.bitFlags;
        if ((bits & 32) != 0) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    public final boolean hasStrict() {
        boolean z;
        int bits = this.bitFlags;
        if ((bits & 1024) != 0) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    public final boolean hasQuiet() {
        boolean z;
        int bits = this.bitFlags;
        if ((bits & 64) != 0) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    public final boolean hasFast() {
        boolean z;
        int bits = this.bitFlags;
        if ((bits & 128) != 0) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    public final boolean hasRetry() {
        boolean z;
        int bits = this.bitFlags;
        if ((bits & 512) != 0) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    public final boolean hasCache() {
        boolean z;
        int bits = this.bitFlags;
        if ((bits & 256) != 0) {
            z = true;
        } else {
            z = false;
        }

        return z;
    }

    public final int getLevel() {
        // If the mapping gives 0, getLevel reports 1; any nonzero result is returned as is.
        // getRate below follows the same rule.
        int result = PaymentHelper.toCodeNumber(this.level);
        int answer = 1;
        if (result != 0) {
            answer = result;
        }

        return answer;
    }

    public final int getRate() {
        // Mirrors getLevel, with PayloadCrypto.toRateNumber as the mapping and 1 reported for a 0
        // result.
        int result = PayloadCrypto.toRateNumber(this.rate);
        int answer = 1;
        if (result != 0) {
            answer = result;
        }

        return answer;
    }

    public final int getRangesCount() {
        return this.ranges.size();
    }

    public final Header getHeader() {
        Header instance;
        instance = this.header;
        // A null field means no header was set, so the shared Header default is returned. The
        // sub-message getters below follow the same pattern.
        if (instance == null) {
            instance = Header.getDefaultInstance();
        }

        return instance;
    }

    public final NameSet getNames() {
        NameSet instance;
        instance = this.names;
        // NameSet.emptyInstance returns the same DEFAULT_INSTANCE as NameSet.getDefaultInstance.
        if (instance == null) {
            instance = NameSet.emptyInstance();
        }

        return instance;
    }

    public final Profile getProfile() {
        Profile instance;
        instance = this.profile;
        if (instance == null) {
            instance = Profile.getDefaultInstance();
        }

        return instance;
    }

    public final Holder getHolder() {
        Holder instance;
        instance = this.holder;
        if (instance == null) {
            // Falls back to Holder.emptyInstance rather than getDefaultInstance, which
            // HolderBuilder uses.
            instance = Holder.emptyInstance();
        }

        return instance;
    }

    public final Schedule getSchedule() {
        Schedule instance;
        instance = this.schedule;
        if (instance == null) {
            instance = Schedule.getDefaultInstance();
        }

        return instance;
    }

    public final GeoPoint getVector() {
        GeoPoint instance;
        instance = this.vector;
        if (instance == null) {
            instance = GeoPoint.getDefaultInstance();
        }

        return instance;
    }

    public final NamePair getPairOne() {
        NamePair instance;
        instance = this.pairOne;
        if (instance == null) {
            instance = NamePair.getDefaultInstance();
        }

        return instance;
    }

    public final LabelPair getLabels() {
        LabelPair instance;
        instance = this.labels;
        if (instance == null) {
            instance = LabelPair.getDefaultInstance();
        }

        return instance;
    }

    public final Record getRecord() {
        Record instance;
        instance = this.record;
        if (instance == null) {
            instance = Record.getDefaultInstance();
        }

        return instance;
    }
}
